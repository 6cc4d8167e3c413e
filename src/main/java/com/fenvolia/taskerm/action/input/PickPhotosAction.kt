/*
 * Defines Pick Photos and runs it. The executor turns PickPhotosInput into a
 * GenericActionPickPhotos request and waits for the result. It then maps the returned URIs to
 * strings held in OutputPickPhotos. A failed pick returns its own result with no output.
 */
package com.fenvolia.taskerm.action.input

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.TaskResult
import com.fenvolia.taskerm.util.toSimpleResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Pick Photos: lets the user pick photos in the system's photo picker (GenericActionPickPhotos); %photos() are their URIs. */
class PickPhotosAction : ActionBase<PickPhotosInput, ActionEditHelper<PickPhotosInput>, PickPhotosExecutor>(ActionSpec(
    1704, R.string.an_pick_photos, 45, 0, "pick_photos",
    0, R.string.pl_max, "1:100", 1, 0,
    1, R.string.pl_mime_type, "t:1:?", 1, 0,
    3, R.string.pl_copy_to_cache, "", 0, 0
)) {
    override fun createInput() = PickPhotosInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<PickPhotosInput> = object : ActionEditHelper<PickPhotosInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        PickPhotosExecutor(service, action, taskVars, this)
}

/**
 * At run time maxNumber defaults to 1 when unset, while mimeType and copyToCache are passed on as
 * they are, null included.
 */
class PickPhotosInput(
    @get:TaskerInputField(argNo = 0) var maxNumber: Int? = null,
    @get:TaskerInputField(argNo = 1) var mimeType: String? = null,
    @get:TaskerInputField(argNo = 2) var copyToCache: Boolean? = null
)

/** What Pick Photos gives back: the picked photos' URIs. */
@TaskerOutputObject
class OutputPickPhotos(@get:TaskerOutputVariable(name = "photos", labelResIdName = "an_pick_photos") val photos: Array<String>)

class PickPhotosExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<PickPhotosInput, *, *>
) : TaskerActionExecutor<PickPhotosInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: PickPhotosInput): SimpleResult {
        // With no maximum set, at most one photo can be picked.
        val result = GenericActionPickPhotos(input.maxNumber ?: 1, input.mimeType, input.copyToCache).run(service).blockingGet()
        // A failed result is handed back unchanged, so no photos variable is set.
        if (!result.isSuccess) return result
        // The payload is read as a list of any element type. Each element becomes text through
        // toString, so a URI comes out in its string form.
        val uris = (result as TaskResult<*, *>).payload as List<*>
        // toTypedArray gives the Array<String> that the photos output variable expects; an empty
        // list gives an empty array.
        return OutputPickPhotos(uris.map { it.toString() }.toTypedArray()).toSimpleResult()
    }
}
