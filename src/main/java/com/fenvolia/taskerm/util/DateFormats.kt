@file:JvmMultifileClass
@file:JvmName("ResourceStrings")

package com.fenvolia.taskerm.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The time (ms since the epoch) written with a SimpleDateFormat pattern, e.g. "yyyy_MM_dd". */
fun formatDate(time: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

/** A length in milliseconds as a clock text, e.g. 215500 gives "3:35" and 3723000 gives "1:02:03". */
fun formatDuration(millis: Long): String {
    val totalSeconds = millis / 1000
    val hours = totalSeconds / 3600
    val minutes = totalSeconds % 3600 / 60
    val seconds = totalSeconds % 60
    return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
    else String.format(Locale.US, "%d:%02d", minutes, seconds)
}
