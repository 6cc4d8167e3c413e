package com.fenvolia.taskerm.util

import android.app.job.JobScheduler
import android.content.Context
import com.fenvolia.taskerm.backup.GenericActionBackupToGoogleDriveWhenConnectedAndCharging
import com.fenvolia.taskerm.preferences.preferencesState

/**
 * Turns the daily Google Drive backups on or off. On schedules the backup job, which runs once the
 * device charges on an unmetered network; off cancels the pending job.
 */
fun Context.setBackupEnabled(enabled: Boolean) {
    preferencesState?.edit()?.putBoolean("gdbk", enabled)?.apply()
    val job = GenericActionBackupToGoogleDriveWhenConnectedAndCharging()
    if (enabled) job.runDontTrackProgress(this)
    else getSystemService(JobScheduler::class.java)?.cancel(job.id.hashCode())
}

fun Context.isBackupEnabled() = preferencesState?.getBoolean("gdbk", false) == true
