package com.fenvolia.taskerm.util

/** The text with its HTML markup applied, as a styled CharSequence. */
fun String.sToHtmlSpanned(): CharSequence = StringUtils.fromHtml(this)

/**
 * The text after a round trip through UTF-8, so characters UTF-8 can't encode (such as unpaired
 * surrogates) become replacement characters.
 */
fun String.sToUtf8(): String = String(toByteArray(Charsets.UTF_8), Charsets.UTF_8)

/** The first match of regex in text, or null when there is none. */
fun findRegex(text: String, regex: String): MatchResult? = regex.toRegex().find(text)
