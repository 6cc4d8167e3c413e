package com.fenvolia.taskerm.action

import android.content.Context

/** A search keyword (lowercase) and the codes of the actions it finds. */
class ActionTag(val tag: String, vararg val codes: Int) {
    /** The title of the ready-made command or function that the keyword names, if it names one. */
    var name: ((Context) -> String)? = null
}
