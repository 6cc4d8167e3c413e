package com.fenvolia.taskerm.notification

import android.graphics.Bitmap

/** A notification icon drawn from a bitmap in memory. */
class BitmapIcon(val bitmap: Bitmap) : IconSource

/** A notification icon loaded when the notification is built, from an image URI, URL or file path. */
class BitmapLoaderIcon(val loader: String) : IconSource
