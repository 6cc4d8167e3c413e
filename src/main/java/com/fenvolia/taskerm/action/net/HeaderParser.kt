package com.fenvolia.taskerm.action.net

/** Reads HTTP headers written one "Name: value" a line. */
object HeaderParser {
    /** The headers by name, or null when a non-empty line has no colon. */
    @JvmStatic
    fun parse(text: String): HashMap<String, String>? {
        val headers = HashMap<String, String>()
        for (line in text.lines().map { it.trim() }.filter { it.isNotEmpty() }) {
            val index = line.indexOf(':')
            if (index <= 0) return null
            headers[line.substring(0, index).trim()] = line.substring(index + 1).trim()
        }
        return headers
    }
}
