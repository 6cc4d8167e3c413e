@file:JvmMultifileClass
@file:JvmName("ResourceStrings")
@file:Suppress("DEPRECATION")

package com.fenvolia.taskerm.util

import android.content.Intent
import android.os.Bundle
import com.fenvolia.taskerm.json.GsonHolder
import com.google.gson.GsonBuilder
import net.ixletro.android.taskerm.TaskerLog

// Objects to JSON through the shared Gson, and bundles to maps.

fun Any?.toJson(): String = GsonHolder.get().toJson(this)

fun Any?.toPrettyJson(): String = GsonBuilder().setPrettyPrinting().create().toJson(this)

fun Map<String, *>.toJsonString(): String = toJson()

/** Every extra as its string form (null stays null). */
fun Bundle.toStringMap(): HashMap<String, String?> {
    val map = HashMap<String, String?>()
    for (key in keySet()) map[key] = get(key)?.toString()
    return map
}

fun Bundle.toHashMap(): HashMap<String, Any?> {
    val map = HashMap<String, Any?>()
    for (key in keySet()) map[key] = get(key)
    return map
}

fun Intent.toHashMap(): HashMap<String, Any?> = extras?.toHashMap() ?: HashMap()

fun toMap(bundle: Bundle?): Map<String, Any?> = bundle?.toHashMap() ?: HashMap()

/** Records a value that is worked out only to be looked at: it goes to the log as JSON. */
fun consume(value: Any?) = TaskerLog.log("consume", value.toJson())
