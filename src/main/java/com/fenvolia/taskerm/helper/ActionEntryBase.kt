package com.fenvolia.taskerm.helper

/** An entry that an edit helper offers in a list: shown by its label, inserted as its value. */
open class ActionEntryBase(val label: String, val value: String) {
    override fun toString() = label
}
