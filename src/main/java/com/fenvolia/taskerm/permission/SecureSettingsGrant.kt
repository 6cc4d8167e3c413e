package com.fenvolia.taskerm.permission

import android.app.Activity
import android.widget.Toast
import com.fenvolia.taskerm.util.Shell
import com.fenvolia.taskerm.util.canWriteSecureSettings
import net.ixletro.android.taskerm.RootAccess

/**
 * Grants this app WRITE_SECURE_SETTINGS with root when root is known to be available, and shows
 * reason in a toast when that worked. True when the app can write secure settings afterwards.
 */
fun Activity.tryGrantWriteSecureSettings(reason: CharSequence): Boolean {
    if (!RootAccess.isRooted(this)) return false
    runCatching { Shell.runCommand("pm grant $packageName android.permission.WRITE_SECURE_SETTINGS").blockingGet() }
    val granted = canWriteSecureSettings()
    if (granted) Toast.makeText(this, reason, Toast.LENGTH_LONG).show()
    return granted
}
