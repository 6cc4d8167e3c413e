package com.fenvolia.taskerm.util

import android.content.Context
import android.database.Cursor
import android.net.Uri

/**
 * The rows of a content query as column-to-value maps, at most limit of them; an unavailable
 * provider gives an empty list.
 */
fun Context.queryRows(
    uri: Uri,
    selection: String?,
    selectionArgs: Array<String>?,
    sortOrder: String?,
    limit: Int,
    projection: Array<String>?
): List<Map<String, Any?>> {
    val rows = mutableListOf<Map<String, Any?>>()
    contentResolver.query(uri, projection, selection, selectionArgs, sortOrder)?.use { cursor ->
        while (rows.size < limit && cursor.moveToNext()) {
            rows.add(cursor.columnNames.indices.associate { cursor.getColumnName(it) to cursor.valueAt(it) })
        }
    }
    return rows
}

private fun Cursor.valueAt(index: Int): Any? = when (getType(index)) {
    Cursor.FIELD_TYPE_INTEGER -> getLong(index)
    Cursor.FIELD_TYPE_FLOAT -> getDouble(index)
    Cursor.FIELD_TYPE_STRING -> getString(index)
    Cursor.FIELD_TYPE_BLOB -> getBlob(index)
    else -> null
}
