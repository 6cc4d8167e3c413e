/*
 * Holds a fixed, ordered list of MIME type strings for a type picker to offer, with the broad
 * wildcard types first and then concrete types grouped by their top-level kind.
 */
package com.fenvolia.taskerm.action.input

/** The MIME types offered in the MIME type picker: the wildcards first, then common concrete types. */
object MimeTypes {
    /**
     * The list's order is exactly what getAll returns, so new wildcards belong ahead of the
     * concrete types to keep that grouping.
     */
    private val all = listOf(
        "*/*",
        "image/*",
        "video/*",
        "audio/*",
        "text/*",
        "application/*",
        "image/jpeg",
        "image/png",
        "image/gif",
        "image/webp",
        "image/bmp",
        "image/heic",
        "image/heif",
        "image/svg+xml",
        "video/mp4",
        "video/webm",
        "video/3gpp",
        "video/x-matroska",
        "audio/mpeg",
        "audio/ogg",
        "audio/wav",
        "audio/aac",
        "audio/flac",
        "text/plain",
        "text/html",
        "text/csv",
        "text/xml",
        "application/json",
        "application/xml",
        "application/pdf",
        "application/zip",
        "application/octet-stream",
        "application/vnd.android.package-archive"
    )

    @JvmStatic
    fun getAll(): List<String> = all
}
