package com.fenvolia.taskerm.dialog

/**
 * Outcome of a list dialog: the chosen item and its index (both null when nothing was chosen)
 * and the button state that closed the dialog.
 */
class DialogResult<T>(
    val item: T?,
    val index: Int?,
    /** Button state; a field so that Kotlin's result.result reads it. */
    @JvmField val result: DialogResult3
) : ButtonStateResult<T> {
    val selected: T? get() = item
    val selection: T? get() = item
    val value: T? get() = item
    val selectedItem: T? get() = item

    fun getResult(): T? = item

    fun selectedItem(): T? = item

    fun selectedIndex(): Int? = index

    override fun buttonState(): DialogResult3 = result

    override fun toString() = "DialogResult(item=$item, index=$index, result=$result)"
}
