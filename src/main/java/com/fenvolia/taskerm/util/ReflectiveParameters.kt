package com.fenvolia.taskerm.util

import android.content.ComponentName
import android.content.Context
import android.graphics.Color
import java.lang.reflect.Method

/** For each parameter of this method, the type of the first annotation it carries at runtime, or null. */
fun Method.getParameterAnnotationTypes(): Array<Class<out Annotation>?> =
    parameterAnnotations.map { it.firstOrNull()?.annotationClass?.java }.toTypedArray()

/**
 * Converts a function-call parameter written as text into a value of type clazz, for calling a
 * method through reflection. "null" is returned unchanged so the caller can turn it into null;
 * quotes around a text are dropped; an int annotated as a colour also takes colour names and
 * #RRGGBB values; text that fits none of the known types is passed on as it is.
 */
fun convertParameter(clazz: Class<*>, context: Context, value: String, annotation: Class<out Annotation>?): Any? {
    if (value == "null") return value
    val text = value.removeSurrounding("\"")
    return when (clazz) {
        String::class.java, CharSequence::class.java -> text
        Int::class.javaPrimitiveType, Int::class.javaObjectType ->
            if (annotation?.simpleName == "ColorInt" && text.toIntOrNull() == null) Color.parseColor(text) else text.toInt()
        Long::class.javaPrimitiveType, Long::class.javaObjectType -> text.toLong()
        Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> text.toBoolean()
        Float::class.javaPrimitiveType, Float::class.javaObjectType -> text.toFloat()
        Double::class.javaPrimitiveType, Double::class.javaObjectType -> text.toDouble()
        // A bare class name is taken to be a component of this app.
        ComponentName::class.java -> ComponentName.unflattenFromString(text) ?: ComponentName(context, text)
        Array<String>::class.java -> text.split(",").map { it.trim() }.toTypedArray()
        else -> text
    }
}
