package com.fenvolia.taskerm.util

import android.content.Context
import com.fenvolia.taskerm.screencapture.ScreenRecorder

/** The app's one screen recorder, shared by everything that records the screen. */
class ScreenRecording(val recorder: ScreenRecorder)

fun Context.screenRecording() = ScreenRecording((applicationContext as TaskerApp).screenCapturer)
