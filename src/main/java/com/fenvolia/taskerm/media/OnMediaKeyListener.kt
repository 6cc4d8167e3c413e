package com.fenvolia.taskerm.media

import android.view.KeyEvent

/** Receives the media key presses of MediaSessionManager's hidden OnMediaKeyListener. */
interface OnMediaKeyListener {
    /** True when the press was consumed and should not reach other apps. */
    fun onMediaKey(event: KeyEvent): Boolean
}
