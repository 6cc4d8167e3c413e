package com.fenvolia.taskerm.google.drive.io

/** The body of a file create or update: its name, parent folder, type and trash state. */
open class DriveCreationOptions(
    val name: String,
    parentId: String? = null,
    @Transient val contentName: String? = null,
    val trashed: Boolean? = null
) {
    val parents: List<String>? = parentId?.let { listOf(it) }

    var mimeType: String? = null
}

/** The body that creates a folder. */
class DriveCreationOptionsFolder(name: String, parentId: String?) : DriveCreationOptions(name, parentId) {
    init {
        mimeType = MIME_TYPE_GOOGLE_DRIVE_FOLDER
    }
}
