/*
 * Turns a key-combo string into a single KeyPressAction that, when evaluated, sends one key press
 * with its modifiers through InputSender.sendKeyPress. parseKeyCombo reads modifiers before the
 * last "+" and resolves the last part as the key. It returns null when no key can be resolved.
 */
package com.fenvolia.taskerm.keyboard

import com.fenvolia.taskerm.util.unquote

internal class KeyPressAction(
    private val keyCode: Int,
    private vararg val modifiers: KeyModifier
) : InputAction() {

    override fun evaluate(inputSender: InputSender): Boolean {
        return inputSender.sendKeyPress(keyCode, *modifiers)
    }

    companion object {
        private fun resolveKey(
            key: String,
            modifiers: Array<KeyModifier>,
            keyCodeMap: HashMap<String, Int>
        ): KeyPressAction? {
            // A key wrapped in single quotes is read as a numeric key code, for example '66' gives
            // 66. Otherwise the key is looked up in keyCodeMap, and a failure gives null.
            val keyCode =
                if (key.startsWith("'") && key.endsWith("'"))
                    unquote(key, "'").toIntOrNull()
                else
                    keyCodeMap[key]
            return keyCode?.let { KeyPressAction(it, *modifiers) }
        }

        fun parseKeyCombo(
            combo: String?,
            keyCodeMap: HashMap<String, Int>
        ): ArrayList<KeyPressAction>? {
            if (combo == null) return null
            // For "A+B+K", A and B are parsed as modifiers (unknown ones are dropped) and K is the
            // key.
            if (combo.contains("+")) {
                val comboTexts = combo.split("+")
                val keyIndex = comboTexts.lastIndex
                val modifiers = ArrayList<KeyModifier>()
                comboTexts.forEachIndexed { index, it ->
                    if (index < keyIndex) modifiers.addAll(InputSender.parseModifiers(it))
                }

                resolveKey(comboTexts[keyIndex], modifiers.toTypedArray(), keyCodeMap)?.let {
                    return arrayListOf(it)
                }
            }
            // This line is reached when the combo has no "+" or its last part does not resolve;
            // the whole combo is then tried as one key with no modifiers.
            return resolveKey(combo, arrayOf(), keyCodeMap)?.let { arrayListOf(it) }
        }
    }
}
