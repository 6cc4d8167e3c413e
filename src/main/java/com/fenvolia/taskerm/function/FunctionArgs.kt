package com.fenvolia.taskerm.function

/**
 * One function call written as text, "component.name(p1, p2)" or "name(p1, p2)": its name, the
 * optional component before the last dot, and its parameters as written.
 */
class FunctionArgs(val name: String, val component: String?, val parameters: Array<String>) {
    val trimmedParameters: List<String> get() = parameters.map { it.trim() }

    override fun toString() = "${component?.let { "$it." } ?: ""}$name(${parameters.joinToString(", ")})"
}

private val functionCallRegex = """(?:([\w.$]+)\.)?(\w+)\(((?:"[^"]*"|[^)"])*)\)""".toRegex()

/** Every function call in this text, in order; a text without calls gives an empty list. */
fun String.getFunctionArgs(): List<FunctionArgs> = functionCallRegex.findAll(this).map { match ->
    val (component, name, params) = match.destructured
    FunctionArgs(name, component.ifEmpty { null }, splitParameters(params).toTypedArray())
}.toList()

// Splits on commas that are outside double quotes; no parameters gives an empty list.
private fun splitParameters(params: String): List<String> {
    if (params.isBlank()) return emptyList()
    val out = mutableListOf<String>()
    val current = StringBuilder()
    var inQuotes = false
    for (c in params) {
        when {
            c == '"' -> { inQuotes = !inQuotes; current.append(c) }
            c == ',' && !inQuotes -> { out.add(current.toString()); current.clear() }
            else -> current.append(c)
        }
    }
    out.add(current.toString())
    return out
}
