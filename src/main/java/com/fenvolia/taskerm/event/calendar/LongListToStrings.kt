/*
 * Converts Long IDs to their decimal strings, keeping list order and size.
 */
package com.fenvolia.taskerm.event.calendar

internal object LongListToStrings {
    fun toStringArray(list: List<Long>): Array<String> =
        list.map { it.toString() }.toTypedArray()
}
