package com.fenvolia.taskerm.keyboard

import android.view.KeyEvent

/**
 * A modifier in a key combo such as "Ctrl+C", named exactly as written there. Long holds the key
 * down instead of adding a meta state.
 */
enum class KeyModifier(val metaState: Int?) {
    Shift(KeyEvent.META_SHIFT_ON or KeyEvent.META_SHIFT_LEFT_ON),
    Ctrl(KeyEvent.META_CTRL_ON or KeyEvent.META_CTRL_LEFT_ON),
    Alt(KeyEvent.META_ALT_ON or KeyEvent.META_ALT_LEFT_ON),
    Meta(KeyEvent.META_META_ON or KeyEvent.META_META_LEFT_ON),
    Long(null)
}
