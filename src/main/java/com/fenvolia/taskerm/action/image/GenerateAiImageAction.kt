/*
 * Implements Generate AI Image. GenerateAiImageExecutor checks the app setting, the prompt and the
 * path, then builds a predict request for the chosen model with the sample count. It posts the
 * request with postToGoogleApi and writes each returned image, decoded from Base64, to disk. The
 * API's base address comes from imageGenerationUrl, which reads a preference and falls back to the
 * public endpoint. The written paths become %aii_files through OutputGenerateAIImage.
 */
package com.fenvolia.taskerm.action.image

import android.content.Context
import android.os.Bundle
import android.util.Base64
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.dialog.DialogRunner
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.settings.AppSettingsKt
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
 * Generate AI Image: asks an image-generation model (AiImageModel) for images of the prompt and
 * writes them to the file (one image) or into the directory (image1.png, image2.png, ...);
 * %aii_files holds their paths. Needs a Google API key and the app's AI generation setting on.
 */
class GenerateAiImageAction : ActionBase<AiImageInput, ActionEditHelper<AiImageInput>, GenerateAiImageExecutor>(ActionSpec(
    1724, R.string.an_generate_ai_image, 40, 0, "generate_ai_image",
    1, R.string.pl_model, "", 0, 0,
    1, R.string.pl_prompt, "t:3", 1, 1,
    0, R.string.pl_max_results, "1:4:1", 1, 0,
    1, R.string.pl_file_or_directory, "t:1", 1, 1,
    1, R.string.pl_override_api_key, "t:1:?", 1, 0
)) {
    override fun createInput() = AiImageInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<AiImageInput> = object : ActionEditHelper<AiImageInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        GenerateAiImageExecutor(service, action, taskVars, this)
}

/** Where the image-generation API is: the real one unless the setting points elsewhere. */
fun Context.imageGenerationUrl(): String =
    DialogRunner.getString(this, IMAGE_GENERATION_URL_KEY, "https://generativelanguage.googleapis.com/", DialogRunner.getPreferencesSettings(this))

/**
 * The preference key that imageGenerationUrl reads. Its value must end in / because the model path
 * is appended directly.
 */
const val IMAGE_GENERATION_URL_KEY = "imageGenerationUrl"

class GenerateAiImageExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<AiImageInput, *, *>
) : TaskerActionExecutor<AiImageInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: AiImageInput): SimpleResult {
        // Checked before any argument, so a disabled setting is reported even when arguments are
        // missing.
        if (!AppSettingsKt.isAiGenerationEnabled(context)) return "AI generation is turned off in the app's settings".toError()
        val prompt = input.prompt ?: return "Must set a prompt".toError()
        val path = input.fileOrDirectory ?: return "Must set a file or directory".toError()
        val apiKey = input.requireApiKey()
        // With no model chosen, Imagen3 is used.
        val model = input.model ?: AiImageModel.Imagen3
        val count = input.maxResultsNonNull
        val body = JSONObject()
            .put("instances", JSONArray().put(JSONObject().put("prompt", prompt)))
            .put("parameters", JSONObject().put("sampleCount", count))
        val answer = postToGoogleApi("${context.imageGenerationUrl()}v1beta/models/${model.apiName}:predict", apiKey, body)
        // An answer without predictions becomes an error result, not an empty file list.
        val predictions = answer.optJSONArray("predictions") ?: return "No image was generated".toError()
        val target = File(path)
        val files = (0 until predictions.length()).map { i ->
            val file = if (predictions.length() == 1 && !target.isDirectory && !path.endsWith("/")) target else File(target, "image${i + 1}.png")
            // Missing parent folders are made first so that writeBytes can create the file.
            file.parentFile?.mkdirs()
            // Each prediction must carry bytesBase64Encoded; getString throws if one lacks it.
            file.writeBytes(Base64.decode(predictions.getJSONObject(i).getString("bytesBase64Encoded"), Base64.DEFAULT))
            file.absolutePath
        }
        return OutputGenerateAIImage(files.toTypedArray()).toSimpleResult()
    }
}
