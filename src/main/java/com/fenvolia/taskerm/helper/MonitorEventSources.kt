/*
 * Registers event sources in start and undoes them in stop. Each registration is kept in a field
 * or in the receivers list so stop can reach it. Each source reports to the monitor's helper.
 * start adds to the list without clearing it, so stop is what empties the state again.
 */
package com.fenvolia.taskerm.helper

import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.fenvolia.taskerm.clipboard.ClipboardResult
import com.fenvolia.taskerm.event.BroadcastEventBase
import com.fenvolia.taskerm.event.EventRegistry
import com.fenvolia.taskerm.securesettings.AccessibilityWatcher
import com.fenvolia.taskerm.securesettings.CustomSettingListener
import com.fenvolia.taskerm.util.ContextUtils
import com.fenvolia.taskerm.util.registerReceiverCompat
import net.ixletro.android.taskerm.MonitorService

/**
 * The sources of the events that the monitor's own receivers don't take: each is registered while
 * an enabled profile uses its event (start) and unregistered when the monitor reloads or stops.
 */
class MonitorEventSources(private val service: MonitorService) {
    private val receivers = mutableListOf<BroadcastReceiver>()
    private var clipboardListener: ClipboardManager.OnPrimaryClipChangedListener? = null
    private var settingListener: CustomSettingListener? = null

    /** The app's manifest receivers take the action (Device Boot's) and hand it to the monitor. */
    private fun declared(action: String) =
        service.packageManager.queryBroadcastReceivers(Intent(action).setPackage(service.packageName), 0).isNotEmpty()

    /** handled: the filters of the monitor's own receivers, whose broadcast events need no receiver here. */
    fun start(vararg handled: IntentFilter) {
        val helper = service.helper
        // A broadcast event gets a receiver here only when a profile uses it, no handled filter
        // has its first action, and no manifest receiver in this package declares that action.
        // Only actions[0] is checked.
        EventRegistry.getInstance().events.filterIsInstance<BroadcastEventBase>()
            .filter { event -> service.hasEvent(event.code) && handled.none { it.hasAction(event.actions[0]) } && !declared(event.actions[0]) }
            .forEach { receivers.add(it.register(service)) }
        if (service.hasEvent(2082)) {
            // A single receiver takes installs, updates and full removals and reports the package
            // name.
            val appChanges = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // An update also sends PACKAGE_ADDED (replacing) before PACKAGE_REPLACED: it is one change.
                    if (intent.action == Intent.ACTION_PACKAGE_ADDED && intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) return
                    // The schemeSpecificPart of a package URI is the package name, so
                    // package:com.example reports com.example.
                    intent.data?.schemeSpecificPart?.let { helper.reportAppChange(it) }
                }
            }
            val filter = IntentFilter().apply {
                listOf(Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REPLACED, Intent.ACTION_PACKAGE_FULLY_REMOVED).forEach { addAction(it) }
                // These broadcasts carry a package URI as data. Without this scheme, the filter
                // would match none of them.
                addDataScheme("package")
            }
            service.registerReceiverCompat(appChanges, filter, null, null)
            // Kept in receivers so stop unregisters it along with the broadcast event receivers.
            receivers.add(appChanges)
        }
        val clipboard = service.getSystemService(ClipboardManager::class.java)
        if (clipboard != null && service.hasEvent(2084)) {
            clipboardListener = ClipboardManager.OnPrimaryClipChangedListener {
                // Reads the description when the clip changes. A null description gives an empty
                // mime type list.
                val description = clipboard.primaryClipDescription
                val mimeTypes = description?.let { clip -> (0 until clip.mimeTypeCount).map { clip.getMimeType(it) } } ?: emptyList()
                helper.reportClipboard(ClipboardResult(ContextUtils.getClipboardText(service), mimeTypes))
            }.also { clipboard.addPrimaryClipChangedListener(it) }
        }
        if (service.hasEvent(2085)) helper.observeAccessibility(AccessibilityWatcher(service))
        val data = service.aptData
        // The listener is needed if custom settings are used as either an event or a state.
        if (data != null && (service.hasEvent(CUSTOM_SETTING_CODE) || service.hasState(CUSTOM_SETTING_CODE))) {
            settingListener = CustomSettingListener(service).also { helper.registerSecureSettingListeners(data, it) }
        }
    }

    fun stop() {
        receivers.forEach { service.unregisterReceiverSafe(it, "event source ") }
        // Cleared so a later start begins with no leftover receivers.
        receivers.clear()
        clipboardListener?.let { service.getSystemService(ClipboardManager::class.java)?.removePrimaryClipChangedListener(it) }
        clipboardListener = null
        // Called whether or not accessibility observation was started.
        service.helper.stopObservingAccessibility()
        settingListener?.clear()
        settingListener = null
    }
}
