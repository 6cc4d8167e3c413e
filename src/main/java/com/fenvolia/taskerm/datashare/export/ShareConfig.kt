package com.fenvolia.taskerm.datashare.export

import net.ixletro.android.taskerm.PackedObject
import java.io.Serializable

/**
 * How an item is shared: key is the text the share is listed under, and tags and visibility (true
 * for public) go to the server with it. A project keeps its config, so on import
 * skipPermissionCheck skips asking for the permissions the data needs, and launchTask names a task
 * to offer to run once the project is in.
 */
class ShareConfig(
    val key: String?,
    val tags: Array<String>? = null,
    val visibility: Boolean? = null,
    val skipPermissionCheck: Boolean = false,
    val launchTask: String? = null
) : Serializable {
    fun pack(): PackedObject = PackedObject("ShareConfig", 1).apply {
        key?.let { put("key", it) }
        tags?.let { put("tags", it.joinToString(",")) }
        visibility?.let { put("visibility", it) }
        put("skipPermissionCheck", skipPermissionCheck)
        launchTask?.let { put("launchTask", it) }
    }

    companion object {
        @JvmStatic
        fun fromPacked(packed: PackedObject?): ShareConfig? = packed?.let {
            ShareConfig(
                it.getString("key"),
                it.getString("tags")?.split(",")?.filter { tag -> tag.isNotEmpty() }?.toTypedArray(),
                if (it.has("visibility")) it.getBoolean("visibility", false) else null,
                it.getBoolean("skipPermissionCheck", false),
                it.getString("launchTask")
            )
        }
    }
}
