package com.fenvolia.taskerm.action.image

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import java.util.concurrent.TimeUnit

// The types of the image requests (AiImageInput, WebDetectionInput) and the call that sends them.

/** Posts the JSON body to a Google API with the key; its answer, or an exception with the API's error message. */
fun postToGoogleApi(url: String, apiKey: String, body: JSONObject): JSONObject {
    val request = Request.Builder().url(url).header("x-goog-api-key", apiKey)
        .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()
    return OkHttpClient.Builder().readTimeout(2, TimeUnit.MINUTES).build().newCall(request).execute().use {
        val text = it.body()?.string() ?: ""
        if (!it.isSuccessful) {
            throw RuntimeException(runCatching { JSONObject(text).getJSONObject("error").getString("message") }.getOrNull() ?: "Request failed (${it.code()})")
        }
        JSONObject(text)
    }
}

/** The image-generation model that Generate AI Image asks, by its name in the API. */
enum class AiImageModel(val apiName: String) {
    Imagen3("imagen-3.0-generate-002"),
    Imagen4("imagen-4.0-generate-001")
}

/** The image files that an AiImageInput request wrote, one a generated image. */
@TaskerOutputObject
class OutputGenerateAIImage(
    @get:TaskerOutputVariable("aii_files") val files: Array<String>
)

/** What an image request asks of the image-recognition API (WebDetectionInput.action), by the API's feature name. */
enum class ImageAction(val feature: String) { WebDetection("WEB_DETECTION") }

/** The kind of web-detection results that Web Detection gives: the API's list and the field that each entry is named by. */
enum class WebDetectionType(val apiField: String, val entryField: String) {
    WebEntities("webEntities", "description"),
    FullMatchingImages("fullMatchingImages", "url"),
    PartialMatchingImages("partialMatchingImages", "url"),
    PagesWithMatchingImages("pagesWithMatchingImages", "url"),
    VisuallySimilarImages("visuallySimilarImages", "url"),
    BestGuessLabels("bestGuessLabels", "label")
}

/** What Web Detection found: the entries of the kind asked for. */
@TaskerOutputObject
class OutputWebDetection(
    @get:TaskerOutputVariable("wd_results") val results: Array<String>
)
