package com.fenvolia.taskerm.action.tasker

import com.fenvolia.taskerm.function.FunctionArgs
import com.fenvolia.taskerm.function.FunctionBase

/** One call of the functions action: the function that its name finds and the call's parameters. */
class FunctionWithArgs(val function: FunctionBase<*, *>, val args: FunctionArgs)
