package com.fenvolia.taskerm.inputoutput

/**
 * Marks a class whose getters marked TaskerOutputVariable give an action's output variables;
 * varPrefix goes before each variable name, e.g. "sensor" and "name" give %sensor_name.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class TaskerOutputObject(val varPrefix: String = "")
