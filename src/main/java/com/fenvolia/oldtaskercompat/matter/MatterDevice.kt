/*
 * Holds a device id and name; equality and hashing use the id alone, so same-id devices with
 * different names count as one in sets and maps.
 */
package com.fenvolia.oldtaskercompat.matter

import androidx.annotation.Keep

@Keep
class MatterDevice(val id: Long, val name: String) {
    // Devices are identified by their id only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as MatterDevice
        return id == other.id
    }

    override fun hashCode(): Int = id.hashCode()
}
