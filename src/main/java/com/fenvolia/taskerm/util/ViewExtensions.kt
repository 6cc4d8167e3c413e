@file:JvmMultifileClass
@file:JvmName("ResourceStrings")

package com.fenvolia.taskerm.util

import android.content.Context
import android.graphics.Color
import android.view.View

// Views and colours.

/** Gives the view the same width and height in pixels. */
fun setSize(view: View, sizePx: Float) {
    val params = view.layoutParams ?: return
    params.width = sizePx.toInt()
    params.height = sizePx.toInt()
    view.layoutParams = params
}

/** Tints the view's background, keeping its shape; a view without one gets a plain colour. */
fun applyBackgroundColor(view: View, color: Int) {
    val background = view.background
    if (background == null) view.setBackgroundColor(color) else background.mutate().setTint(color)
}

/** The colour with its brightness multiplied by factor (1 leaves it as it is). */
fun adjustColor(color: Int, factor: Float): Int {
    val hsv = FloatArray(3)
    Color.colorToHSV(color, hsv)
    hsv[2] = (hsv[2] * factor).coerceIn(0f, 1f)
    return Color.HSVToColor(Color.alpha(color), hsv)
}

/** The colour resource as RRGGBB hex, with a leading # when withHashTag is set. */
fun getColorHex(resId: Int, context: Context, withHashTag: Boolean): String {
    val hex = String.format("%06X", context.getColor(resId) and 0xFFFFFF)
    return if (withHashTag) "#$hex" else hex
}
