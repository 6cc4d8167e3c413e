@file:JvmName("ForegroundServices")

package com.fenvolia.taskerm.util

import android.app.Service

/** Leaves the foreground state the service took under this tag, removing its notification. */
fun Service.stopForegroundWithTag(tag: String): Unit = ForegroundServiceKt.stopForegroundWithTag(this, tag)
