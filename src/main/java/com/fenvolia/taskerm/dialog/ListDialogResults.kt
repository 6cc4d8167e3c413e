package com.fenvolia.taskerm.dialog

import io.reactivex.Single

/** A list dialog's outcome (of items of type T): one picked item (DialogResult) or several (MultipleSelectionResult), and the button that closed it. */
sealed interface ButtonStateResult<T> {
    fun buttonState(): DialogResult3
}

/** The button that closed a list dialog, and whether the item was long-clicked rather than clicked. */
class DialogSettings @JvmOverloads constructor(button: Int, private val longClicked: Boolean = false) : DialogResult3(button) {
    fun wasLongClicked() = longClicked
}

/** The checked items of a multiple-choice list, their indexes in the list, and the button that closed it. */
class MultipleSelectionResult<T>(
    private val items: List<T>,
    private val indexes: List<Int>,
    private val button: DialogResult3
) : ButtonStateResult<T> {
    fun selectedItems(): List<T> = items

    fun selectedIndexes(): List<Int> = indexes

    override fun buttonState() = button
}

/** Shows the list; the tapped item, or the button that closed it. */
fun <T> BaseListDialog<T>.singleChoiceResult(): Single<DialogResult<T>> = run()

/** Shows the list with check boxes; the checked items and the button that closed it. */
fun <T> ListDialog<T>.multipleChoiceResult(): Single<MultipleSelectionResult<T>> = multipleChoice()
