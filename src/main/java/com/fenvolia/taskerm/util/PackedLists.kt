@file:JvmMultifileClass
@file:JvmName("ResourceStrings")

package com.fenvolia.taskerm.util

import net.ixletro.android.taskerm.PackedObject

/** The items stored under key, each rebuilt by unpack (nulls dropped); null when key is absent. */
fun <T> unpackList(packed: PackedObject, key: String, unpack: (PackedObject) -> T?): ArrayList<T>? {
    if (!packed.has(key)) return null
    return packed.getList(key).mapNotNullTo(ArrayList()) { unpack(it) }
}
