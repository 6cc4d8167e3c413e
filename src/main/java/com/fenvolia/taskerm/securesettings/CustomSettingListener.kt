/*
 * Watches content URIs for settings, one observer per setting type, key and profile id, and
 * funnels their changes into one shared subject that a single callback reads through observeOnIo.
 * Registering and removing observers both lock the listeners map, so the map and the content
 * resolver registrations stay in step. subscribe swaps in a new callback and then asks each
 * existing listener to emit. refreshListenersFor rebuilds listeners whose stored name contains a
 * given text, re-deriving the key from the name with variables replaced. removeAllListeners also
 * drops the subscription, so subscribe must be called again before changes reach a callback.
 */
package com.fenvolia.taskerm.securesettings

import android.content.Context
import android.database.ContentObserver
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import com.fenvolia.taskerm.rx.observeOnIo
import net.ixletro.android.taskerm.TaskerLog
import net.ixletro.android.taskerm.ValueEvaluator

class CustomSettingListener(val context: Context) {
    private val contentResolver by lazy { context.contentResolver }
    private val listeners by lazy { HashMap<String, SecureSettingListener>() }
    val hasListeners: Boolean
        get() = listeners.any()
    val listenerCount: Int
        get() = listeners.size
    private val observable by lazy { PublishSubject.create<SecureSettingChange>() }
    /**
     * Reading observable here creates the lazy subject as soon as the object is built; subscribers
     * attach to this derived stream, never to the subject directly.
     */
    private val events = observable.observeOnIo()
    private var subscription: Disposable? = null
    private var callback: ((SecureSettingChange) -> Unit)? = null
    fun subscribe(callback: (SecureSettingChange) -> Unit, errorHandler: (Throwable) -> Unit) {
        // Disposing first means only the latest callback gets events, even if subscribe is called
        // repeatedly.
        subscription?.dispose()
        this.callback = callback
        subscription = events.subscribe({
            callback.invoke(it)
        }, errorHandler)
        // A PublishSubject does not replay, so listeners emit only after the subscription exists;
        // emitting earlier would lose these changes.
        synchronized(listeners) {
            listeners.forEach { (_, listener) ->
                listener.emitSettingChange(true)
            }
        }
    }

    fun addListeners(settings: Array<SettingsKey>, profileId: Int, originalName: (SettingsKey) -> String) {
        settings.forEach {
            addListener(it, profileId, originalName.invoke(it))
        }
    }

    fun addListener(
        setting: SettingsKey,
        profileId: Int,
        originalName: String
    ): Boolean {
        synchronized(listeners) {
            val key = keyFor(setting, profileId)
            // A duplicate key keeps the existing observer and registers nothing, so this method
            // returns true on every path.
            if (listeners[key] != null) return true
            val uri = setting.uri
            SecureSettingListener(context, setting, profileId, observable, originalName).also {
                listeners[key] = it
                // With notifyForDescendants false, only changes to this exact URI reach the
                // observer.
                contentResolver.registerContentObserver(uri, false, it)
                TaskerLog.d(TAG, "Added Custom Setting listener for $uri")
            }
        }
        return true
    }

    // Re-registers listeners whose original setting name contains the given name, with variables replaced
    fun refreshListenersFor(name: String?) {
        if (name == null) return
        synchronized(listeners) {
            // filter returns a new map, so unregisterListener can remove entries while this copy
            // is iterated.
            val listenersToRefresh = listeners
                .filter { it.value.originalName.contains(name) }

            listenersToRefresh
                .forEach { (key, listener) ->
                    unregisterListener(key, listener)
                    val setting = listener.setting
                    val expandedName = ValueEvaluator.replaceVariables(context, listener.originalName)
                    // The new key uses the expanded name while originalName is kept, so a later
                    // refresh can match the same listener again; the nested lock on listeners is
                    // reentrant.
                    addListener(
                        SettingsKey(setting.type, expandedName, false),
                        listener.profileId,
                        listener.originalName
                    )
                }
        }
    }

    fun removeListeners(settings: Array<SettingsKey>, profileId: Int) {
        settings.forEach {
            removeListener(it, profileId)
        }
    }

    fun removeListener(setting: SettingsKey, profileId: Int): Boolean {
        synchronized(listeners) {
            val key = keyFor(setting, profileId)
            val listener = listeners[key] ?: return false
            unregisterListener(key, listener)
        }
        return true
    }

    fun removeAllListeners() {
        synchronized(listeners) {
            // Keys are copied to an array because unregisterListener removes from the map during
            // the loop.
            listeners.keys.toTypedArray().forEach {
                val observer = listeners[it]
                if (observer != null) {
                    unregisterListener(it, observer)
                }
            }
            subscription?.dispose()
            subscription = null
            TaskerLog.d(TAG, "Cleared all Custom Setting listeners")
        }
    }

    private fun unregisterListener(key: String, observer: ContentObserver) {
        contentResolver.unregisterContentObserver(observer)
        listeners.remove(key)
        TaskerLog.d(TAG, "Removed Custom Setting listener: $key")
    }

    /**
     * For a type named T, key k and profile 3, the key is "T:k:3", so one setting watched for two
     * profiles gets two observers.
     */
    private fun keyFor(setting: SettingsKey, profileId: Int): String =
        "${setting.type.name}:${setting.key}:$profileId"

    companion object {
        private const val TAG = "CustomSettingListener"
    }
}
