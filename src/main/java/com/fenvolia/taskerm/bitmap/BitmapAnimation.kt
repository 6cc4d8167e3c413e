@file:JvmName("BitmapAnimation")

package com.fenvolia.taskerm.bitmap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import com.fenvolia.taskerm.image.BitmapUtils
import io.reactivex.Single

/** The image at this path, URI or URL, fitted inside width x height (BitmapUtils.getBitmap). */
fun String.getBitmap(context: Context, width: Int, height: Int): Single<Bitmap> =
    BitmapUtils.getBitmap(this, context, width, height)

/** An animation that shows these frames in turn, each for frameDuration milliseconds, over and over. */
fun Array<Bitmap>.play(frameDuration: Int): AnimationDrawable = AnimationDrawable().apply {
    this@play.forEach { addFrame(BitmapDrawable(null, it), frameDuration) }
    isOneShot = false
}
