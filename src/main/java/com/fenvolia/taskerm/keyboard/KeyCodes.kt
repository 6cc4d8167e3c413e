package com.fenvolia.taskerm.keyboard

import android.view.KeyEvent

/** The device's key codes by name (KEYCODE_BACK, ...), for keys that the user picks by name. */
object KeyCodes {
    val keyMap: KeyNames by lazy {
        KeyNames().apply { for (code in 1..KeyEvent.getMaxKeyCode()) put(code, KeyEvent.keyCodeToString(code)) }
    }

    /** Key names by their codes, in code order; getKey finds a name's code. */
    class KeyNames : LinkedHashMap<Int, String>() {
        fun getKey(name: String): Int? = entries.firstOrNull { it.value == name }?.key
    }
}
