package com.fenvolia.taskerm.image

import android.content.Context
import android.graphics.Bitmap
import io.reactivex.Single

/** Loads the image that this URI, URL or path names (as a plugin hands it over), fitted inside width x height. */
fun String.getBitmapFromPlugin(context: Context, width: Int, height: Int): Single<Bitmap> =
    BitmapUtils.loadBitmap(this, context, width, height)
