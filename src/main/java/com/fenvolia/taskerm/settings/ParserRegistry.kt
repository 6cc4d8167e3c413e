/*
 * Maps one-letter type tags to setting parsers, and builds a reverse map from each parser's value
 * class and extra classes to its tag.
 */
package com.fenvolia.taskerm.settings

private fun createParsers() = hashMapOf<String, SettingParser<*>>(
    "i" to IntSettingParser(),
    "b" to BooleanSettingParser(),
    "l" to LongSettingParser(),
    "f" to FloatSettingParser(),
    "s" to StringSettingParser()
)

private fun createClassNameMap() = createParsers()
    .entries
    .map { (type, parser) ->
        val classesForType = arrayListOf(
            parser.valueClass to type
        ).apply {
            parser.extraClasses.forEach {
                add(it to type)
            }
        }
        classesForType
    }
    .flatten()
    .toTypedArray()
    .let {
        // If two parsers list the same class, the pair put last wins, and that order follows
        // HashMap iteration.
        hashMapOf(*it)
    }
