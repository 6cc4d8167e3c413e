package com.fenvolia.taskerservercommon.datashare

// What the app sends to the data-share server, as Gson writes it.

/** The kind of importable that a share holds. */
enum class DataShareType { Task, Profile, Project }

/** What every share has: its id. */
open class DataShareBase(val id: String) {
    companion object {
        /** The same type and name always give the same id, so sharing an importable again replaces its share. */
        fun fromTypeAndNameToId(type: DataShareType, name: String) = "${type.name}:$name"
    }
}

/** How a share is listed: its title, type, the name of the importable and its description. */
class DataShareInfo(val title: String, val type: DataShareType, val importableName: String, val description: String)

/** What a share carries: the importable's name and its data (the import URI). */
class DataShareData(val importableName: String, val data: String)

/** Adds or replaces the share with this id; public shares can be found through their tags. */
class RequestAddDataShare(id: String, val info: DataShareInfo, val data: DataShareData, val isPublic: Boolean?, val tags: HashSet<String>?) : DataShareBase(id)
