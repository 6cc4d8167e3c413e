package com.fenvolia.taskerm.image

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import io.reactivex.Single

/** Loads the image that this URI, URL or path names (as a plugin hands it over), fitted inside width x height. */
fun String.getBitmapFromPlugin(context: Context, width: Int, height: Int): Single<Bitmap> =
    BitmapUtils.loadBitmap(this, context, width, height)

/** The bitmap as a drawable at the system's density, e.g. for a list item's icon. */
fun Bitmap.toDrawable(): Drawable = BitmapDrawable(Resources.getSystem(), this)
