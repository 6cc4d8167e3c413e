/*
 * Keeps values in memory under random UUID keys, so an Intent or Bundle can carry a short key
 * instead of its extras. putBridgeExtra moves an intent's extras into the store and leaves only
 * the key in the intent. restoreBridgeExtras and unwrapBundle look that key up and bring the
 * bundle back. Reads consume non-persistent entries, and each read also purges non-persistent
 * entries older than 30 seconds; store and retrieve run under the lock from SharedLock.
 */
package com.fenvolia.taskerm.util

import android.content.Intent
import android.os.Bundle
import java.util.HashMap
import java.util.UUID
import net.ixletro.android.taskerm.TaskerLog

object BridgeStore {

    private val values = HashMap<String, BridgeValue>()
    /**
     * Called from retrieve under its lock; it loops over a copy of the keys because remove changes
     * the map. An entry stored at 1000 ms is dropped by a read at 31000 ms or later, since its
     * timestamp is no longer above the threshold.
     */
    private fun purgeExpired() {
        val timestampThreshold = System.currentTimeMillis() - 30000
        val keys = values.keys
        if (keys.isEmpty())
            return

        for (key in keys.toList()) {
            val value = values[key] ?: continue
            if (value.isPersistent) continue
            if (value.timestamp > timestampThreshold)
                continue

            val message = "Had to purge ${value.value}"
            if (value.isImportant)
                TaskerLog.logImportant("Bridge", message)
            else TaskerLog.log("Bridge", message)
            remove(key)
        }
    }

    @JvmStatic
    fun remove(key: String) {
        values.remove(key)
        TaskerLog.log("Bridge", "Cleared value: $key")
    }

    @JvmStatic
    fun store(value: Any?, isPersistent: Boolean, isImportant: Boolean) = synchronized(SharedLock.getLock()) {
        val id = UUID.randomUUID().toString()
        values[id] = BridgeValue(System.currentTimeMillis(), value, isPersistent, isImportant)
        TaskerLog.log("Bridge", "Stored value: $id")

        id
    }

    @JvmStatic
    fun retrieve(id: String) = synchronized(SharedLock.getLock()) {
        val value = values[id]
        // Non-persistent values are handed out only once; an unknown id also reaches remove, which
        // just logs.
        if (value?.isPersistent != true)
            remove(id)

        purgeExpired()
        value?.value
    }

    private const val BRIDGE_EXTRA_BUNDLE = "com.fenvolia.tasker.TASKER_BRIDGE_EXTRA_BUNDLE"

    @JvmStatic
    @JvmOverloads
    fun Intent?.putBridgeExtra(isPersistent: Boolean = false, isImporant: Boolean = true): String? {
        // Returns null and leaves the intent untouched when it is null or has no extras.
        this ?: return null
        val bundle = extras
        bundle ?: return null
        val bundleKey = store(bundle, isPersistent, isImporant)
        this.prepare()
        this.putExtra(BRIDGE_EXTRA_BUNDLE, bundleKey)
        return bundleKey
    }

    @JvmStatic
    fun Intent?.restoreBridgeExtras() {
        this ?: return
        val bundleKey = getStringExtra(BRIDGE_EXTRA_BUNDLE) ?: return
        val bundle = retrieve(bundleKey) as? Bundle ?: return
        this.putExtras(bundle)
    }

    @JvmStatic
    fun Bundle?.unwrapBundle(): Bundle? {
        this ?: return null
        val bundleKey = getString(BRIDGE_EXTRA_BUNDLE)
        bundleKey ?: return this
        // Falls back to the receiver when it carries no key, or the stored entry is gone or is not
        // a Bundle.
        val bundleFromBridge = retrieve(bundleKey) as? Bundle ?: return this
        return bundleFromBridge
    }

    /** Drops the intent's extras, which now wait in the store, so only the key travels with it. */
    private fun Intent.prepare() {
        replaceExtras(null as Bundle?)
    }
}

/** A stored value with the time it was stored (ms) and how BridgeStore treats it. */
class BridgeValue(val timestamp: Long, val value: Any?, val isPersistent: Boolean, val isImportant: Boolean)
