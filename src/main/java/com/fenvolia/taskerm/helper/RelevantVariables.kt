package com.fenvolia.taskerm.helper

import com.fenvolia.taskerm.inputoutput.VariableOutputList

/** The names (with %) of the outputs that are shown to the user, i.e. not hidden. */
fun getRelevantVariableNames(outputs: VariableOutputList): List<String> =
    outputs.filter { !it.isHidden }.map { "%" + it.callName }
