/*
 * Turns a ReceivedShare into the data that fires Received Share. ShareEventData is the occurred
 * input, carrying the source app and the chosen share trigger that compareEvent matches.
 * OutputReceivedShare flattens the share into the rs_ variables a profile's task sees.
 */
package com.fenvolia.taskerm.event.app

import android.content.Context
import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable
import com.fenvolia.taskerm.share.ReceivedShare

/** The occurred Received Share: the app it came from and the share trigger chosen for it. */
class ShareEventData(context: Context, share: ReceivedShare, shareTrigger: String?) :
    InputReceivedShare(share.fromApp, shareTrigger)

/** What was shared. */
@TaskerOutputObject
class OutputReceivedShare(
    @get:TaskerOutputVariable("rs_from_app") val fromApp: String?,
    @get:TaskerOutputVariable("rs_action") val action: String?,
    @get:TaskerOutputVariable("rs_mime_type") val mimeType: String?,
    @get:TaskerOutputVariable("rs_subject") val subject: String?,
    @get:TaskerOutputVariable("rs_text") val text: String?,
    @get:TaskerOutputVariable("rs_links") val links: String?,
    @get:TaskerOutputVariable("rs_files") val files: String?,
    @get:TaskerOutputVariable("rs_trigger") val shareTrigger: String?
) {
    /**
     * Lists are joined with joinToString's default ", " separator, so links a and b give "a, b".
     * Null links give a null variable, while an empty file list gives an empty text.
     */
    constructor(context: Context, share: ReceivedShare, shareTrigger: String?) : this(
        share.fromApp, share.action, share.mimeType, share.subject, share.text,
        share.links?.joinToString(), share.getFiles(context, false).joinToString(), shareTrigger
    )
}
