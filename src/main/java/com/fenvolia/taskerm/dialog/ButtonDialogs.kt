package com.fenvolia.taskerm.dialog

import android.app.Activity
import io.reactivex.Single

/**
 * A dialog with up to three buttons and, with isInput, a text box. The title is a string resource
 * id or text; buttons are string resource ids, and -1 or 0 leaves a button out.
 */
class DialogSpec(
    val activity: Activity,
    val title: Any,
    val text: String?,
    val positive: Int = android.R.string.ok,
    val negative: Int = -1,
    val neutral: Int = -1,
    val isInput: Boolean = false,
    val inputType: Int = 0,
    val inputText: String? = null,
    val inputHint: String? = null
)

/**
 * The arguments of a list dialog. itemTextColor and accentColor are the colours the caller wants
 * its rows in; BaseListDialog has no hook for them yet, so rows show in the dialog theme's colours.
 */
class ListDialogArgs<T>(
    val activity: Activity,
    val title: Int,
    val items: List<T>,
    val sort: Boolean,
    val detailsGetter: (T) -> DialogItem,
    val itemTextColor: Int? = null,
    val accentColor: Int? = null
)

private fun Activity.buttonText(resId: Int): String? = if (resId <= 0) null else getString(resId)

/** Shows the dialog when subscribed and emits the button that closed it, with the typed text for input dialogs. */
fun dialog(spec: DialogSpec): Single<DialogResult3> = with(spec) {
    TextBoxDialog(
        activity, DialogHelper.text(activity, title), text, if (isInput) inputText ?: "" else null,
        activity.buttonText(positive), activity.buttonText(negative), activity.buttonText(neutral),
        false, inputType, inputHint
    ).show()
}

/** The picked item and its index; both are null when the list was closed without a pick. */
fun <T> dialogList(args: ListDialogArgs<T>): Single<DialogResult<T>> =
    BaseListDialog(args.activity, args.activity.getString(args.title), args.items, args.sort, args.detailsGetter).run<T>()

/** A text box under the title; emits the typed text, or an empty text when it isn't confirmed. */
fun dialogEditText(activity: Activity, title: Int, inputType: Int = 0): Single<String> =
    dialog(DialogSpec(activity, title, null, negative = android.R.string.cancel, isInput = true, inputType = inputType))
        .map { if (it.isPositive) it.text ?: "" else "" }

fun dialogMessage(activity: Activity, title: Int, text: String?): Single<DialogResult3> =
    dialog(DialogSpec(activity, title, text))

/** A notice from string resources with an OK button. */
fun dialogNotice(activity: Activity, title: Int, text: Int): Single<DialogResult3> =
    dialog(DialogSpec(activity, title, activity.getString(text)))

fun dialogOk(activity: Activity, title: String, text: String?): Single<DialogResult3> =
    dialog(DialogSpec(activity, title, text))

fun dialogOkCancel(activity: Activity, title: Int, text: Int): Single<DialogResult3> =
    dialog(DialogSpec(activity, title, activity.getString(text), negative = android.R.string.cancel))

/** Yes and No, plus neutral as a third button when given. */
fun dialogYesNo(activity: Activity, title: Any, text: String, neutral: Int = -1): Single<DialogResult3> =
    dialog(DialogSpec(activity, title, text, android.R.string.yes, android.R.string.no, neutral))
