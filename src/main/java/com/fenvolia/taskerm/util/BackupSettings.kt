package com.fenvolia.taskerm.util

import android.content.Context
import com.fenvolia.taskerm.preferences.preferencesState

/** Turns the daily Google Drive backups on or off. */
fun Context.setBackupEnabled(enabled: Boolean) {
    preferencesState?.edit()?.putBoolean("gdbk", enabled)?.apply()
}
