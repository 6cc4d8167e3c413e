package com.fenvolia.taskerm.sensormonitor

import com.fenvolia.taskerm.action.ActionTag

/** Finds the actions whose search keywords contain the typed text. */
object ActionMatcher {
    /**
     * Adds to list the name (from nameOf) of every action code of every tag whose keyword contains
     * match, ignoring case; a name already in the list isn't added again.
     */
    fun addMatches(tags: Array<ActionTag>, match: String, list: List<String>, nameOf: (Int) -> String) {
        val names = list as MutableList<String>
        val text = match.trim().lowercase()
        if (text.isEmpty()) return
        tags.filter { it.tag.contains(text) }.forEach { tag ->
            tag.codes.forEach { code ->
                val name = nameOf(code)
                if (!names.contains(name)) names.add(name)
            }
        }
    }
}
