/*
 * Wraps a Bitmap in an Icon with Icon.createWithBitmap, for use as an RxJava mapping function
 * through the shared instance.
 */
package com.fenvolia.taskerm.action.input

import android.graphics.Bitmap
import android.graphics.drawable.Icon
import io.reactivex.functions.Function

class BitmapToIconFunction : Function<Bitmap, Icon> {
    companion object {
        val instance = BitmapToIconFunction()
    }

    override fun apply(t: Bitmap): Icon {
        return t.toIcon()
    }

    fun Bitmap.toIcon() = Icon.createWithBitmap(this)
}
