@file:JvmMultifileClass
@file:JvmName("ResourceStrings")

package com.fenvolia.taskerm.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The time (ms since the epoch) written with a SimpleDateFormat pattern, e.g. "yyyy_MM_dd". */
fun formatDate(time: Long, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
