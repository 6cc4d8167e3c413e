package com.fenvolia.taskerm.util

/** A property of a class (its name and type) together with the annotation it carries. */
class PropertyWithAnnotation<A : Annotation>(val name: String, val type: Class<*>, val input: A)
