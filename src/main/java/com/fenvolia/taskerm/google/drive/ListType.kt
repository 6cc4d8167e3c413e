package com.fenvolia.taskerm.google.drive

/**
 * Which children a folder listing returns, by mime type.
 */
sealed class ListType

typealias MimeTypeFilter = ListType

class AnyMimeTypeFilter : ListType()

class FolderFilter : ListType()

class NotFolderFilter : ListType()
