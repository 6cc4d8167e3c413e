/*
 * Shows a list dialog for a generic action in single-choice or multiple-choice mode and turns the
 * user's choice into a result. showDialog builds a BaseListDialog or a ListDialog depending on
 * mode, blocks until that dialog finishes or times out, maps the pressed button to a label, and
 * wraps the selection in OutputDialogListSingle or OutputDialogListMultiple inside a successful
 * SimpleResult. The object is also Parcelable, so writeToParcel and GenericActionDialogListCreator
 * must write and read the same fields in the same order.
 */
package com.fenvolia.taskerm.action.input

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.fenvolia.taskerm.dialog.BaseListDialog
import com.fenvolia.taskerm.dialog.DialogItem
import com.fenvolia.taskerm.dialog.DialogResult
import com.fenvolia.taskerm.dialog.DialogSettings
import com.fenvolia.taskerm.dialog.ListDialog
import com.fenvolia.taskerm.dialog.MultipleSelectionResult
import com.fenvolia.taskerm.dialog.multipleChoiceResult
import com.fenvolia.taskerm.dialog.singleChoiceResult
import com.fenvolia.taskerm.genericaction.ActivityGenericAction
import com.fenvolia.taskerm.genericaction.GenericActionDialog
import com.fenvolia.taskerm.util.getTextSource
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.toLiteralTextSource
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.Task

class GenericActionDialogList(
    val mode: DialogMode,
    val title: String,
    val items: Array<String>,
    val selected: Array<String>?,
    val longClickTask: String?,
    val positiveLabel: String?,
    val negativeLabel: String?,
    val neutralLabel: String?,
    val useHtml: Boolean,
    val firstVisibleIndex: Int?,
    val timeoutSeconds: Long,
    val hideFilter: Boolean,
    val text: String?
) : GenericActionDialog("ActionDialogList") {
    /**
     * Blocks the calling thread with blockingGet, then returns an already-completed Single. If the
     * dialog emits nothing within timeoutSeconds, the RxJava timeout operator signals an error,
     * and blockingGet throws it out of this method instead of returning an error result.
     */
    override fun showDialog(
        activity: ActivityGenericAction,
        requestCode: Int
    ): Single<SimpleResult> {
        val itemsList = items.toList()
        val positiveLabelText = positiveLabel?.toLiteralTextSource()
        val negativeLabelText = negativeLabel?.toLiteralTextSource()
        val neutralLabelText = neutralLabel?.toLiteralTextSource()
        // Falls back to the localized OK label when no positive label is configured. If that
        // lookup also yields null, an error result is returned in either mode, even though the
        // Single branch passes only positiveLabelText.
        val positive =
            positiveLabelText ?: getTextSource(R.string.button_label_ok, activity)
        if (positive == null) return Single.just(ResultFactory.errorResult("Invalid label for positive multiple"))
        val showFilter = !hideFilter
        // Each branch evaluates to the dialog's result Single, so the two modes share the timeout
        // and result-mapping code below.
        val dialog = when (mode) {
            DialogMode.Single -> {
                val dialog = BaseListDialog(
                    activity,
                    title,
                    itemsList,
                    false,
                    null,
                    null,
                    null,
                    showFilter,
                    useHtml,
                    requestCode,
                    firstVisibleIndex,
                    positiveLabelText,
                    negativeLabelText,
                    neutralLabelText,
                    null,
                    null,
                    text,
                    null
                )
                if (longClickTask != null) {
                    // The long-clicked item's text reaches the task under the name of its first
                    // parameter.
                    val extraNameForTextToTask = Task.getParameterName(1)
                    // Long-clicking an item runs the configured task with the item as parameter
                    dialog.setOnItemLongClick {
                        ExecuteService.runTask(
                            activity,
                            longClickTask,
                            Bundle().apply {
                                putString(extraNameForTextToTask, it)
                            })
                    }
                } else {
                    // Long-clicking is turned off explicitly when no task is configured to handle
                    // it.
                    dialog.setLongClickDisabled(true)
                }
                dialog.singleChoiceResult()
            }
            DialogMode.Multiple -> {
                val dialog = ListDialog(
                    activity,
                    title.toLiteralTextSource(),
                    itemsList,
                    false,
                    null,
                    positive,
                    negativeLabelText,
                    neutralLabelText,
                    useHtml,
                    requestCode,
                    showFilter,
                    null,
                    text,
                    null,
                    null,
                    null
                )
                // Pre-checking happens only when selected has entries. Items are matched by string
                // equality, so every item whose text is listed in selected starts checked,
                // duplicates included.
                if (selected?.isNotEmpty() == true) dialog.setItemFactory { DialogItem(it, null, (selected.contains(it))) }
                dialog.multipleChoiceResult()
            }
        }
        return dialog
            .timeout(timeoutSeconds, TimeUnit.SECONDS)
            .blockingGet().let { dialogResult ->
                val clickedLabel = dialogResult
                    .buttonState().run {
                        // A cancelled dialog returns an error result directly from showDialog
                        // through the non-local return. A positive press reports the raw
                        // positiveLabel in Single mode, which may be null, and the resolved
                        // positive text in Multiple mode. Any unrecognized state yields a null
                        // label.
                        when {
                            isCancelled() -> {
                                return Single.just(ResultFactory.errorResult("Cancelled"))
                            }
                            isPositive() -> when (mode) {
                                DialogMode.Single -> positiveLabel
                                else -> positive.value
                            }
                            isNegative() -> negativeLabel
                            isNeutral() -> neutralLabel
                            else -> null
                        }
                    }
                // In the single case the index becomes 1-based: a selectedIndex of 0 is reported
                // as 1, and null stays null. The multiple case requires a button label and passes
                // its indexes through unchanged.
                when (dialogResult) {
                    is DialogResult -> OutputDialogListSingle(
                        dialogResult.selectedItem() as String,
                        dialogResult.selectedIndex()?.plus(1),
                        clickedLabel,
                        (dialogResult.buttonState() as DialogSettings).wasLongClicked()
                    )
                    is MultipleSelectionResult -> if (clickedLabel == null) return Single.just(
                        ResultFactory.errorResult("No button pressed")
                    )
                    else OutputDialogListMultiple(
                        (dialogResult.selectedItems() as List<String>).toTypedArray(),
                        (dialogResult.selectedIndexes() as List<Int>).toTypedArray(),
                        clickedLabel
                    )
                }
            }.let {
                // Every path that reaches this point, whichever mode was used, produces a success
                // result.
                Single.just(ResultFactory.successResult(it))
            }
    }

    /**
     * Booleans are written as 1 or 0. Nullable strings and arrays go through writeString and
     * writeStringArray, which accept null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(mode.name)
            writeString(title)
            writeStringArray(items)
            writeStringArray(selected)
            writeString(longClickTask)
            writeString(positiveLabel)
            writeString(negativeLabel)
            writeString(neutralLabel)
            writeInt(if(useHtml) 1 else 0)
            // Presence marker followed by the value, or 0 when absent
            firstVisibleIndex?.let{
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeLong(timeoutSeconds)
            writeInt(if(hideFilter) 1 else 0)
            writeString(text)
        }
    }

    override fun describeContents(): Int = 0

    class GenericActionDialogListCreator : Parcelable.Creator<GenericActionDialogList> {
        /**
         * Fields are read in exactly the order writeToParcel wrote them. Mode, title and items are
         * assumed to be non-null. For firstVisibleIndex, a written 1, 5 reads back as 5, and a
         * lone 0 reads back as null without consuming a second int.
         */
        override fun createFromParcel(parcelIn: Parcel): GenericActionDialogList = with(parcelIn) {
            GenericActionDialogList(
                DialogMode.valueOf(readString()!!),
                readString()!!,
                createStringArray()!!,
                createStringArray(),
                readString(),
                readString(),
                readString(),
                readString(),
                readInt() != 0,
                readInt().let { if(it == 0) null else readInt() },
                readLong(),
                readInt() != 0,
                readString()
            )
        }

        /**
         * Creates the null-filled array that the Parcelable.Creator contract requires.
         */
        override fun newArray(size: Int): Array<GenericActionDialogList?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GenericActionDialogList> = GenericActionDialogListCreator()

    }

}
