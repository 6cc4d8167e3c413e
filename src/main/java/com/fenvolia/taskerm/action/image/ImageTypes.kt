package com.fenvolia.taskerm.action.image

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable

// The types of the image requests' inputs (AiImageInput, WebDetectionInput). No action runs those
// requests yet: they need an image-generation and an image-recognition service.

/** The image-generation model that AiImageInput asks. */
enum class AiImageModel { Imagen3, Imagen4 }

/** The image files that an AiImageInput request wrote, one a generated image. */
@TaskerOutputObject
class OutputGenerateAIImage(
    @get:TaskerOutputVariable("aii_files") val files: Array<String>
)

/** What an image request does with its image (WebDetectionInput.action). */
enum class ImageAction { WebDetection }

/** The kind of web-detection results that a WebDetectionInput request gives. */
enum class WebDetectionType {
    WebEntities,
    FullMatchingImages,
    PartialMatchingImages,
    PagesWithMatchingImages,
    VisuallySimilarImages,
    BestGuessLabels
}
