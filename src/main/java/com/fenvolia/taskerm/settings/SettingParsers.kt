package com.fenvolia.taskerm.settings

/** A stored setting's value type: the class its values have, and other classes stored under the same type code. */
abstract class SettingParser<T>(val valueClass: Class<T>, val extraClasses: List<Class<*>> = listOf())

class IntSettingParser : SettingParser<Int>(Int::class.javaObjectType, listOf(Int::class.javaPrimitiveType!!))

class BooleanSettingParser : SettingParser<Boolean>(Boolean::class.javaObjectType, listOf(Boolean::class.javaPrimitiveType!!))

class LongSettingParser : SettingParser<Long>(Long::class.javaObjectType, listOf(Long::class.javaPrimitiveType!!))

class FloatSettingParser : SettingParser<Float>(Float::class.javaObjectType, listOf(Float::class.javaPrimitiveType!!))

class StringSettingParser : SettingParser<String>(String::class.java)
