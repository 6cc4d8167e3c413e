package com.fenvolia.taskerm.action.phone

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.dialog.DialogArgsList
import com.fenvolia.taskerm.dialog.dialogList
import com.fenvolia.taskerm.helper.ActionEntryBase
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import com.fenvolia.taskerm.util.toError
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/**
 * Contact Via App: opens a contact's data row of a mime type (an app's entry such as a messenger's
 * chat or call, a phone number, an e-mail address) in the app that handles it. A phone number or
 * e-mail address with a text opens a message of that text to it instead. Argument 0 is reserved
 * (ContactActionEdit never shows it).
 */
class ContactViaAppAction : ActionBase<ContactViaAppInput, ContactActionEdit, ContactViaAppExecutor>(ActionSpec(
    1723, R.string.an_contact_via_app, 90, 0, "contact_via_app",
    1, R.string.pl_reserved, "t:1:?", 0, 0,
    1, R.string.pl_contact, "t:1", 1, 1,
    1, R.string.pl_mime_type, "t:1", 1, 1,
    1, R.string.pl_text, "t:3:?", 1, 0
)) {
    override fun createInput() = ContactViaAppInput()

    override fun createEdit(edit: ActionEdit) = ContactActionEdit(edit, this)

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        ContactViaAppExecutor(service, action, taskVars, this)
}

class ContactViaAppInput(
    @get:TaskerInputField(argNo = 1) var contact: String? = null,
    @get:TaskerInputField(argNo = 2) var mimetype: String? = null,
    @get:TaskerInputField(argNo = 3) var text: String? = null
)

/** One data row of a contact: its id, mime type and main value (DATA1). */
class ContactDataRow(val id: Long, val mimetype: String, val value: String?)

object ContactViaAppUtils {
    /** A phone number or an e-mail address: a text can be sent to them. */
    @JvmStatic
    fun isTextMimetype(mimetype: String?) =
        mimetype == ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE || mimetype == ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE

    /** The data rows of the contact of this name, in the order the provider gives them. */
    @JvmStatic
    fun findRows(context: Context, contact: String): List<ContactDataRow> {
        val rows = mutableListOf<ContactDataRow>()
        context.contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            arrayOf(ContactsContract.Data._ID, ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1),
            "${ContactsContract.Data.DISPLAY_NAME}=?", arrayOf(contact), null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                if (cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.DISPLAY_NAME)) != contact) continue
                rows.add(
                    ContactDataRow(
                        cursor.getLong(cursor.getColumnIndexOrThrow(ContactsContract.Data._ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.MIMETYPE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.DATA1))
                    )
                )
            }
        }
        return rows
    }

    /** Lets the user pick one of the mime types that the contact has data of. */
    @JvmStatic
    fun pickMimetype(activity: Activity, contact: String?): Single<String> =
        Single.fromCallable { findRows(activity, contact ?: "").map { it.mimetype }.distinct().map { ActionEntryBase(it, it) } }
            .subscribeOn(Schedulers.io())
            .flatMap { dialogList(DialogArgsList(activity, R.string.pl_mime_type, it, true)) }
            .map { it.value }

    /** The intent that opens the row: a message of the text to a phone number or address, else the row in its app. */
    @JvmStatic
    fun intentFor(row: ContactDataRow, text: String?): Intent = when {
        text.isNullOrEmpty() || !isTextMimetype(row.mimetype) ->
            Intent(Intent.ACTION_VIEW).setDataAndType(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, row.id), row.mimetype)
        row.mimetype == ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE ->
            Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", row.value, null)).putExtra("sms_body", text)
        else -> Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", row.value, null)).putExtra(Intent.EXTRA_TEXT, text)
    }
}

class ContactViaAppExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<ContactViaAppInput, *, *>
) : TaskerActionExecutor<ContactViaAppInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: ContactViaAppInput): SimpleResult {
        val contact = input.contact ?: return "Must set a contact".toError()
        val mimetype = input.mimetype ?: return "Must set a mime type".toError()
        val row = ContactViaAppUtils.findRows(context, contact).firstOrNull { it.mimetype == mimetype }
            ?: return "$contact has no $mimetype data".toError()
        service.launchActivity(ContactViaAppUtils.intentFor(row, input.text), true)
        return SuccessResult()
    }
}
