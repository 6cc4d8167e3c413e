package com.fenvolia.taskerm.util

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import net.ixletro.android.taskerm.ValueEvaluator
import java.lang.reflect.Field

/** Flags of replaceVariables: keep references that aren't set as they are, and work out plain sums. */
const val REPLACE_KEEP_UNSET = 1
const val REPLACE_DO_MATHS = 2

/**
 * The text with its variables replaced from taskVars (and the globals); recursive also replaces
 * references inside the values. Null stays null.
 */
fun String?.replaceVariables(context: Context, taskVars: Bundle?, flags: Int, recursive: Boolean): String? =
    ValueEvaluator.doReplacements(
        context, this, flags and REPLACE_DO_MATHS != 0, recursive, flags and REPLACE_KEEP_UNSET != 0, false, null, taskVars
    )

/** Sets the text (null as empty) and keeps the cursor where it was, as far as the new text reaches. */
fun EditText.setTextSafely(text: String?) {
    val cursor = selectionStart
    setText(text ?: "")
    setSelection(cursor.coerceIn(0, length()))
}

/** The Bluetooth devices paired with this device; empty without an adapter. */
@SuppressLint("MissingPermission")
fun getBondedDevices(): Set<BluetoothDevice> = BluetoothAdapter.getDefaultAdapter()?.bondedDevices ?: emptySet()

/**
 * The fields of clazz and its superclasses that carry marker, when marker is an annotation type,
 * or that are declared of type marker otherwise.
 */
fun scan(clazz: Class<*>, marker: Class<*>): List<Field> {
    val fields = mutableListOf<Field>()
    var current: Class<*>? = clazz
    while (current != null && current != Any::class.java) {
        current.declaredFields.filterTo(fields) { field ->
            @Suppress("UNCHECKED_CAST")
            if (marker.isAnnotation) field.isAnnotationPresent(marker as Class<out Annotation>)
            else marker.isAssignableFrom(field.type)
        }
        current = current.superclass
    }
    return fields
}

/** The constant of the enum class clazz named by this text (case ignored), for a class known only at run time. */
fun String?.toEnum(clazz: Class<*>): Any? =
    clazz.enumConstants?.firstOrNull { (it as Enum<*>).name.equals(this, true) }
