package com.fenvolia.taskerm.toast

import android.view.Gravity

/**
 * Where on the screen a BubbleToast sits. offsetAxes tells which offsets move it away from the
 * edges it is aligned to. A flash stores the constant's name, so the names must not change.
 */
enum class ToastPosition(val gravity: Int, val offsetAxes: OffsetAxes) {
    Top(Gravity.TOP or Gravity.CENTER_HORIZONTAL, OffsetAxes.Y),
    Bottom(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, OffsetAxes.Y),
    Left(Gravity.LEFT or Gravity.CENTER_VERTICAL, OffsetAxes.X),
    Right(Gravity.RIGHT or Gravity.CENTER_VERTICAL, OffsetAxes.X),
    Center(Gravity.CENTER, OffsetAxes.None),
    TopLeft(Gravity.TOP or Gravity.LEFT, OffsetAxes.Both),
    TopRight(Gravity.TOP or Gravity.RIGHT, OffsetAxes.Both),
    BottomLeft(Gravity.BOTTOM or Gravity.LEFT, OffsetAxes.Both),
    BottomRight(Gravity.BOTTOM or Gravity.RIGHT, OffsetAxes.Both);

    enum class OffsetAxes(private val x: Boolean, private val y: Boolean) {
        None(false, false), X(true, false), Y(false, true), Both(true, true);

        fun usesOffsetX() = x
        fun usesOffsetY() = y
    }
}
