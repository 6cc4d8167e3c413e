package com.fenvolia.oldtaskercompat

import android.content.Context
import android.service.controls.Control
import com.fenvolia.oldtaskercompat.util.OldTaskerCompat
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

// Kotlin forms of the compat helpers that CompatExtensionsKt and RegexExtensionsKt hold for Java.

fun String.toLower(): String = CompatExtensionsKt.toLower(this)

fun Context.coroutineScopeOf(): CoroutineScope = CompatExtensionsKt.getCoroutineScope(this)

fun Context.isAutomotive(): Boolean = RegexExtensionsKt.isAutomotive(this)

fun Control.StatefulBuilder.setEnabledState(enabled: Boolean) = CompatExtensionsKt.setEnabledState(this, enabled)

fun StringBuilder.appendLine(str: String): StringBuilder = CompatExtensionsKt.appendLine(this, str)

object CompatText {
    /**
     * Lower case in a fixed locale, for comparing system messages.
     */
    @JvmStatic
    fun normalize(text: String): String = text.lowercase(Locale.ROOT)
}

/**
 * Whether commands can run through the old compat shell (see util.OldTaskerCompat).
 */
class CompatHelper {
    companion object {
        fun canRunShellCommands(): Boolean = OldTaskerCompat.isEnabled()
    }
}
