package com.fenvolia.taskerm.inputoutput

import com.fenvolia.taskerm.structuredoutput.StructureType

/**
 * Marks a getter that gives one output variable: its name, the names of the string resources of
 * its label and its description, the first API level that has it, and how its value is structured.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.FIELD)
annotation class TaskerOutputVariable(
    val name: String,
    val labelResIdName: String = "",
    val htmlLabelResIdName: String = "",
    val minApi: Int = 0,
    val structureType: StructureType = StructureType.None
)
