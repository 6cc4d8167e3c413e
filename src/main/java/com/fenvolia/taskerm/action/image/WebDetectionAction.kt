/*
 * Implements Web Detection. WebDetectionExecutor checks the input and reads the image bytes, or
 * re-encodes a downscaled copy as JPEG. It sends them Base64-encoded in an annotate request with
 * one feature through postToGoogleApi, then takes one field from each entry of the requested list.
 * The base address comes from imageRecognitionUrl, a preference with the public endpoint as its
 * fallback. Results go to %wd_results through OutputWebDetection.
 */
package com.fenvolia.taskerm.action.image

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Base64
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.dialog.DialogRunner
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.image.BitmapUtils
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.toError
import com.fenvolia.taskerm.util.toSimpleResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Web Detection: sends an image to the image-recognition API's web detection and gives the
 * results of the kind asked for (web entities, matching images or pages, similar images, best
 * guess labels) in %wd_results. With an upload size the image is first fitted inside a square of
 * that many pixels. Needs a Google API key.
 */
class WebDetectionAction : ActionBase<WebDetectionInput, ActionEditHelper<WebDetectionInput>, WebDetectionExecutor>(ActionSpec(
    1725, R.string.an_web_detection, 40, 0, "web_detection",
    1, R.string.pl_action, "", 0, 0,
    1, R.string.pl_type, "", 0, 1,
    1, R.string.pl_image, "t:1", 1, 1,
    0, R.string.pl_max_results, "1:100:10", 1, 0,
    1, R.string.pl_upload_size, "t:1:?", 1, 0,
    1, R.string.pl_override_api_key, "t:1:?", 1, 0
)) {
    override fun createInput() = WebDetectionInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<WebDetectionInput> = object : ActionEditHelper<WebDetectionInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        WebDetectionExecutor(service, action, taskVars, this)
}

/** Where the image-recognition API is: the real one unless the setting points elsewhere. */
fun Context.imageRecognitionUrl(): String =
    DialogRunner.getString(this, IMAGE_RECOGNITION_URL_KEY, "https://vision.googleapis.com/", DialogRunner.getPreferencesSettings(this))

/**
 * The key that imageRecognitionUrl reads. Its value must end in / because v1/images:annotate is
 * appended to it directly.
 */
const val IMAGE_RECOGNITION_URL_KEY = "imageRecognitionUrl"

class WebDetectionExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<WebDetectionInput, *, *>
) : TaskerActionExecutor<WebDetectionInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: WebDetectionInput): SimpleResult {
        val type = input.webDetectionType ?: return "Must set what to detect".toError()
        val image = input.image ?: return "Must set an image".toError()
        // Checked here so that a missing path or a directory gives an error result rather than an
        // exception from readBytes.
        if (!File(image).isFile) return "Can't read image $image".toError()
        val apiKey = input.requireApiKey()
        // A size that isn't a whole number, such as 800px, counts as no size, so the original file
        // is sent.
        val size = input.uploadSize?.toIntOrNull()
        val bytes = if (size == null) File(image).readBytes()
        else BitmapUtils.getByteArray(BitmapUtils.getBitmap(image, context, size, size).blockingGet(), Bitmap.CompressFormat.JPEG, 90)
        // When unset, the action falls back to WebDetection and maxResults to 10.
        val feature = JSONObject().put("type", (input.action ?: ImageAction.WebDetection).feature).put("maxResults", input.maxResults ?: 10)
        val body = JSONObject().put("requests", JSONArray().put(
            JSONObject().put("image", JSONObject().put("content", Base64.encodeToString(bytes, Base64.NO_WRAP))).put("features", JSONArray().put(feature))
        ))
        // postToGoogleApi throws on an HTTP failure; an error reported inside a successful answer
        // is handled below.
        val answer = postToGoogleApi("${context.imageRecognitionUrl()}v1/images:annotate", apiKey, body)
        // Only one image is sent, so only the first response is read.
        val response = answer.getJSONArray("responses").getJSONObject(0)
        // An error object in the response ends the action with its message, or with a fixed text
        // when the message is empty.
        response.optJSONObject("error")?.let { return it.optString("message").ifEmpty { "Image recognition failed" }.toError() }
        // A missing webDetection object or list gives no results, which still succeeds with an
        // empty %wd_results.
        val entries = response.optJSONObject("webDetection")?.optJSONArray(type.apiField) ?: JSONArray()
        // Entries whose field is missing or empty are dropped; e.g. WebEntities keeps only the
        // entries that have a description.
        val results = (0 until entries.length()).mapNotNull { entries.getJSONObject(it).optString(type.entryField).takeIf { it.isNotEmpty() } }
        return OutputWebDetection(results.toTypedArray()).toSimpleResult()
    }
}
