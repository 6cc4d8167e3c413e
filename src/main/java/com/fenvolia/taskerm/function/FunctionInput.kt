package com.fenvolia.taskerm.function

/**
 * Marks a field of a function's input class as one of its inputs: index orders the inputs of a
 * function call, explanationResIdName names the string that asks the user for it.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class FunctionInput(val index: Int, val explanationResIdName: String = "")
