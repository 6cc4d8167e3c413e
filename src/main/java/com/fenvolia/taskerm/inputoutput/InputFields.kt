@file:JvmName("InputFields")

package com.fenvolia.taskerm.inputoutput

import com.fenvolia.taskerm.util.AnnotatedValue

/** How an executor reads one input field from its action's arguments. */
class InputInfo(annotation: TaskerInputField) {
    val index: Int = annotation.argNo
    val isStringArg: Boolean = annotation.isStringArg
    val isApp: Boolean = annotation.isApp
    val simple: Boolean = annotation.simple
    val formatJson: Boolean = annotation.formatJson
}

/** One @TaskerInputField of an input object: its type, its current value and where it's read from. */
class InputField<T>(private val annotated: AnnotatedValue<out T, TaskerInputField>) {
    val fieldClass: Class<*> get() = annotated.clazz
    val currentValue: Any? get() = annotated.value
    val inputInfo = InputInfo(annotated.annotation)
}

/** Sets each @TaskerInputField of input to what valGetter gives for it. */
fun <T> fillValues(input: T, valGetter: (InputField<T>) -> Any?) {
    ValueFiller.fillValues(input!!) { valGetter(InputField(it)) }
}
