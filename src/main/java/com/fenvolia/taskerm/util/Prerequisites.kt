package com.fenvolia.taskerm.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import io.reactivex.Single

// The permissions the app must hold before an action with this code can run (375: a command over
// ADB Wifi, which opens a socket to the device's adbd).
private val prerequisitePermissions = mapOf(375 to listOf(Manifest.permission.INTERNET))

/** Fails when the app lacks a permission that the action with this code needs before it runs. */
fun Context.checkPrerequisite(actionCode: Int): Single<Boolean> = Single.fromCallable {
    val missing = prerequisitePermissions[actionCode].orEmpty()
        .filter { checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
    if (missing.isNotEmpty()) throw RuntimeException("Action $actionCode needs ${missing.joinToString()}")
    true
}
