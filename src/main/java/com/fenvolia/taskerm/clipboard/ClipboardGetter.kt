package com.fenvolia.taskerm.clipboard

/**
 * Reading the clipboard in the background goes through the app's own keyboard, so keyboards are
 * switched for a moment; other keyboard work waits while that is going on.
 */
object ClipboardGetter {
    /** Set while a clipboard read has switched to the app's keyboard and not yet switched back. */
    @Volatile
    var keyboardSwitching = false

    @JvmStatic
    fun isKeyboardSwitching(): Boolean = keyboardSwitching
}
