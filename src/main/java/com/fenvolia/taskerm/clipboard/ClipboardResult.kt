package com.fenvolia.taskerm.clipboard

/** What the clipboard holds: its text (null when none) and the MIME types of the clip. */
class ClipboardResult(val text: String?, val mimeTypes: List<String> = emptyList())
