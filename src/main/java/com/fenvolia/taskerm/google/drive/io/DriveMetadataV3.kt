package com.fenvolia.taskerm.google.drive.io

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable

const val MIME_TYPE_GOOGLE_DRIVE_FOLDER = "application/vnd.google-apps.folder"

/** A file's metadata as Drive v3 gives it: the fields that list and get ask for. */
open class DriveMetadataV3(
    val id: String,
    val name: String? = null,
    val mimeType: String? = null,
    val size: Long? = null,
    val md5Checksum: String? = null,
    val kind: String? = null,
    val modifiedTime: String? = null
) {
    val isFolder get() = mimeType == MIME_TYPE_GOOGLE_DRIVE_FOLDER

    val webUrl get() = "https://drive.google.com/open?id=$id"
}

/** A list call's result. */
class DriveMetadatasV3(val files: Array<DriveMetadataV3>?)

/** An upload's result: the file, and whether content was sent (not when the same content was there already); the upload's outputs %gd_id, %gd_name, %gd_web_url. */
@TaskerOutputObject(varPrefix = "gd")
class DriveMetadataV3Upload(val metadata: DriveMetadataV3, val uploaded: Boolean) {
    @get:TaskerOutputVariable("id")
    val id get() = metadata.id

    @get:TaskerOutputVariable("name")
    val name get() = metadata.name

    @get:TaskerOutputVariable("web_url")
    val webUrl get() = metadata.webUrl
}

/** A file's metadata as Drive v2 gives it (the multipart update answers in v2). */
class DriveMetadataV2(
    val id: String,
    val title: String? = null,
    val mimeType: String? = null,
    val fileSize: Long? = null,
    val md5Checksum: String? = null
) {
    val v3 get() = DriveMetadataV3(id, title, mimeType, fileSize, md5Checksum)
}
