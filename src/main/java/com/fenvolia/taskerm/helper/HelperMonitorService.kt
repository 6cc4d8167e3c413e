/*
 * Acts as the companion of a MonitorService. It turns platform callbacks into profile events,
 * state checks or service calls, covering light sensor readings, Bluetooth, phone state, network
 * changes, custom settings, accessibility services and media keys. Handler threads are built when
 * the object is constructed. The profiles thread is the default handler and observes most streams,
 * dynamic receivers deliver on their own thread, Bluetooth proximity checks run on a third, and an
 * inbox thread feeds intents into the service's inbox queue in order. Methods marked as event-bus
 * subscribers receive objects posted through the companion helpers and hand events to the service
 * via reportEvent. onDestroy quits the threads, posts a destroyed notice and shuts down the single
 * background executor.
 */
package com.fenvolia.taskerm.helper

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.SensorEvent
import android.location.Location
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Bundle
import android.os.Message
import android.telephony.PhoneStateListener
import android.telephony.TelephonyDisplayInfo

import androidx.annotation.Keep

import com.fenvolia.taskerm.accessibility.AccessibilityTogglerThirdPartyApps
import com.fenvolia.taskerm.action.system.OutputGetClipboard
import com.fenvolia.taskerm.call.IncomingPhoneStateHandler
import com.fenvolia.taskerm.clipboard.ClipboardResult
import com.fenvolia.taskerm.event.EventRegistry
import com.fenvolia.taskerm.event.EventWithVars
import com.fenvolia.taskerm.event.app.EventAppChanged
import com.fenvolia.taskerm.event.app.InputAppChanged
import com.fenvolia.taskerm.event.calendar.EventCalendarChanged
import com.fenvolia.taskerm.event.calendar.InputCalendarChanged
import com.fenvolia.taskerm.event.calendar.getOutputCalendarChanged
import com.fenvolia.taskerm.event.net.EventBTConnected
import com.fenvolia.taskerm.event.net.InputBTConnected
import com.fenvolia.taskerm.event.net.createOutputBluetoothDevice
import com.fenvolia.taskerm.event.system.EventAccessibilityServicesChanged
import com.fenvolia.taskerm.event.system.EventClipboardChanged
import com.fenvolia.taskerm.event.system.EventDeviceUnlockedFailed
import com.fenvolia.taskerm.event.system.InputAccessibilityServicesChanged
import com.fenvolia.taskerm.event.system.InputClipboardChanged
import com.fenvolia.taskerm.event.system.InputDeviceUnlockedFailed
import com.fenvolia.taskerm.event.system.OutputAccessibilityServicesChanged
import com.fenvolia.taskerm.event.system.OutputDeviceUnlockedFailed
import com.fenvolia.taskerm.genericaction.GenericActionEnableTasker
import com.fenvolia.taskerm.media.MediaSession
import com.fenvolia.taskerm.media.VolumeKey
import com.fenvolia.taskerm.notification.GenericActionNotificationIntent
import com.fenvolia.taskerm.notification.NotificationIconRes
import com.fenvolia.taskerm.notification.NotificationInfo
import com.fenvolia.taskerm.notification.NotificationInfo2
import com.fenvolia.taskerm.rx.EventBusRx
import com.fenvolia.taskerm.rx.EventBusRxSubscription
import com.fenvolia.taskerm.rx.ThreadMode
import com.fenvolia.taskerm.rx.debounceByKey
import com.fenvolia.taskerm.rx.debounceIntervalInBackground
import com.fenvolia.taskerm.rx.observeAndSubscribeIn
import com.fenvolia.taskerm.rx.observeIn
import com.fenvolia.taskerm.rx.subscribeIn
import com.fenvolia.taskerm.securesettings.AccessibilityWatcher
import com.fenvolia.taskerm.securesettings.CustomSettingListener
import com.fenvolia.taskerm.securesettings.SecureSettingChange
import com.fenvolia.taskerm.securesettings.SecureSettingType
import com.fenvolia.taskerm.securesettings.SecureSettingsHelper
import com.fenvolia.taskerm.securesettings.SettingsKey
import com.fenvolia.taskerm.settings.getThirdPartyAccessibilityServices
import com.fenvolia.taskerm.settings.shouldShowDisabledNotification
import com.fenvolia.taskerm.util.Api
import com.fenvolia.taskerm.util.AppBasic
import com.fenvolia.taskerm.util.ContentChangeObserver
import com.fenvolia.taskerm.util.FileModifiedEvent
import com.fenvolia.taskerm.util.HandlerThreadHolder
import com.fenvolia.taskerm.util.Permissions
import com.fenvolia.taskerm.util.connectivityManager
import com.fenvolia.taskerm.util.getEnabledAccessibilityServices
import com.fenvolia.taskerm.util.getStickyIntent
import com.fenvolia.taskerm.util.getString
import com.fenvolia.taskerm.util.isAnyOf
import com.fenvolia.taskerm.util.isConnected
import com.fenvolia.taskerm.util.isSameAs
import com.fenvolia.taskerm.util.isTrue
import com.fenvolia.taskerm.util.newHandlerThread
import com.fenvolia.taskerm.util.newMessageHandlerThread
import com.fenvolia.taskerm.util.registerReceiverCompat
import com.fenvolia.taskerm.util.reportError
import com.fenvolia.taskerm.util.telephonyManager
import com.fenvolia.taskerm.util.toAppNames
import com.fenvolia.taskerm.util.toFlatStrings
import com.fenvolia.taskerm.util.toServiceLabels
import com.fenvolia.taskerm.util.tryOrNull

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.SingleSubject

import java.util.ConcurrentModificationException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

import net.ixletro.android.taskerm.ActionSpecs
import net.ixletro.android.taskerm.ArgsTaskerContext
import net.ixletro.android.taskerm.EventTaskerContext
import net.ixletro.android.taskerm.IntentFactory
import net.ixletro.android.taskerm.MonitorService
import net.ixletro.android.taskerm.Profile
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.ReceiverDynamic
import net.ixletro.android.taskerm.ReceiverStaticInternal
import net.ixletro.android.taskerm.StateTaskerContext
import net.ixletro.android.taskerm.ProjectData as TaskStore
import net.ixletro.android.taskerm.TaskerLog

/**
 * Passes the log tag "M" to the base class, the same tag used by every TaskerLog call here.
 */
class HelperMonitorService(service: MonitorService) : ServiceHelper<MonitorService>(service, "M") {

    /**
     * Holds the last comma-joined list of enabled accessibility services so observeAccessibility
     * reports only real changes; it starts null, so the first observed value always differs and is
     * reported.
     */
    private val lastAccessibilityValue: AtomicReference<String?> = AtomicReference(null)
    /**
     * Built lazily, so no toggler exists until startAccessibilityToggler first runs.
     */
    private val accessibilityTogglerThirdPartyApps by lazy { AccessibilityTogglerThirdPartyApps(service) }
    /**
     * Passed to registerReceiverCompat in getReceiverIntent, so dynamic receivers run their
     * onReceive on this thread.
     */
    private val handlerDynamicReceivers = newHandlerThread("DynamicReceivers")
    private val handlerProfiles = newHandlerThread("Profiles")
    /**
     * Observes and subscribes the per-device Bluetooth proximity stream in startBtNearMonitoring.
     */
    private val handlerBTNear = newHandlerThread("BTNear")
    /**
     * Serializes each queue add plus optional immediate send, so a concurrent sender never sees an
     * item added without its send.
     */
    private val inboxLock = Object()
    /**
     * Runs each queued MonitorInboxItem on the "Inbox" thread in posting order; items with a null
     * intent are dropped, and sendNow also triggers service.sendMessageNow with the item's request
     * code.
     */
    private val inboxHandler = newMessageHandlerThread<MonitorInboxItem>("Inbox") {
        synchronized(inboxLock) {
            val intent = it.intent
            if (intent != null) {
                service.inboxQueue.add(intent)
                if (it.sendNow) {
                    service.sendMessageNow(it.requestCode)
                }
            }
        }
    }
    /**
     * Source stream for startBtNearMonitoring; a PublishSubject does not replay, so devices
     * published while nothing is subscribed are lost.
     */
    private val btDevicePublisher by lazy { PublishSubject.create<BluetoothDevice>() }
    private val phoneStateHandler by lazy { IncomingPhoneStateHandler() }
    /**
     * Wraps the single-thread executor, so all work scheduled on the background thread runs one
     * task at a time in submission order.
     */
    private val backgroundThreadScheduler: Scheduler by lazy { Schedulers.from(backgroundExecutor) }
    override fun getBackgroundThread(): Scheduler = backgroundThreadScheduler
    /**
     * One worker thread; it is shut down last in onDestroy, after the base class has finished.
     */
    val backgroundExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }
    val mediaSession: MediaSession by lazy { MediaSession(service) }
    /**
     * Guards networkCallback, networkDisposables and phoneStateListener so start and stop of
     * network monitoring cannot interleave.
     */
    private val networkLock = Object()

    // Light sensor events are debounced and then handled on the profiles thread
    private val publisherLight by lazy {
        // The pipeline is wired on first access, which is the first publishLightEvent call; the
        // lazy block returns the raw subject so callers push unfiltered readings.
        val publishSubject = PublishSubject.create<SensorEvent>()
        // Applies debounceIntervalInBackground with an 800 ms window before any reading reaches
        // the service.
        val events = publishSubject.debounceIntervalInBackground(800, TimeUnit.MILLISECONDS)
        subscribeAutoDisposed(events.observeIn(profilesHandlerForObserve), Consumer {
            service.handleLightEvent(it)
        })
        publishSubject
    }

    /**
     * Walks every profile id in aptData, skips missing or disabled profiles, and hands each
     * matching context to the action together with its profile id. Event contexts go through
     * eventFilter and eventAction, and state contexts through stateFilter and stateAction. Any
     * other context type is ignored, so a single pass serves callers that care about events only,
     * states only, or both.
     */
    fun dispatchProfileEvents(
        aptData: TaskStore,
        eventFilter: ((EventTaskerContext) -> Boolean)?,
        eventAction: ((EventTaskerContext, Int) -> Unit)?,
        stateFilter: ((StateTaskerContext) -> Boolean)?,
        stateAction: ((StateTaskerContext, Int) -> Unit)?,
    ) {
        for (conID in aptData.profileIds) {
            // An id with no stored profile is skipped rather than failing the whole pass.
            val profile = aptData.getProfile(conID) ?: continue
            if (!profile.isEnabled) continue
            val numChildren = profile.contextCount
            for (child in 0 until numChildren) {
                val tec = profile.getContext(child)
                // type 7 is an event context, types 4 to 6 are state contexts
                if (profile.getContextType(child) == 7) {
                    (tec as EventTaskerContext).apply {
                        // The action runs only when the filter exists and returns true for this
                        // context.
                        if (eventFilter?.invoke(this).isTrue()) {
                            eventAction?.invoke(this, conID)
                        }
                    }
                } else {
                    when (profile.getContextType(child)) {
                        // Context types outside 4 to 7 have no branch and are silently skipped.
                        4, 5, 6 -> {
                            (tec as StateTaskerContext).apply {
                                if (stateFilter?.invoke(this).isTrue()) {
                                    stateAction?.invoke(this, conID)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the configured third-party services at call time, so each call works with the current
     * list; each call adds another subscription through subscribeAutoDisposed.
     */
    fun startAccessibilityToggler() {
        subscribeAutoDisposed(accessibilityTogglerThirdPartyApps.keepEnabled(getThirdPartyAccessibilityServices(service)))
    }

    /**
     * Kept separately so stopObservingAccessibility can cancel this one subscription without
     * touching the others.
     */
    private var accessibilityDisposable: Disposable? = null
    /**
     * Starts the toggler once right away, then on every emission from the watcher rebuilds the
     * enabled list, reports it if it changed, and restarts the toggler with a fresh read of the
     * configured services.
     */
    fun observeAccessibility(
        accessibilitySettingObservable: AccessibilityWatcher,
    ) {
        startAccessibilityToggler()
        accessibilityDisposable = subscribeAutoDisposed(accessibilitySettingObservable.observe(), Consumer {
            // Example: enabled services "a/.S" and "b/.T" give "a/.S,b/.T"; if getAndSet returns
            // that same string, no change event is raised.
            val value =
                service.getEnabledAccessibilityServices().toFlatStrings().joinToString(",")
            if (lastAccessibilityValue.getAndSet(value) != value)
                reportAccessibilityChange()
            startAccessibilityToggler()
        })
    }

    /**
     * Clearing the field lets a later observeAccessibility store a new handle.
     */
    fun stopObservingAccessibility() {
        accessibilityDisposable?.dispose()
        accessibilityDisposable = null
    }

    /**
     * Rebuilds the custom-setting listener from scratch. It is cleared first so keys from an
     * earlier profile set cannot linger. Every custom-setting event and state context of enabled
     * profiles is then registered through dispatchProfileEvents. The listener is started only when
     * at least one key was added.
     */
    fun registerSecureSettingListeners(
        aptData: TaskStore,
        secureSettingListener: CustomSettingListener,
    ) {
        secureSettingListener.clear()
        dispatchProfileEvents(
            aptData,
            {
                it.isCustomSetting
            }, { eventTaskerContext, i ->
                notifySecureSettingListener(secureSettingListener, eventTaskerContext, i)
            },
            {
                it.isCustomSetting
            }, { stateTaskerContext, i ->
                notifySecureSettingListener(secureSettingListener, stateTaskerContext, i)
            }
        )
        if (!secureSettingListener.hasListeners()) {
            TaskerLog.debug("M", "No Custom Setting listeners needed")
        } else {
            TaskerLog.debug(
                "M",
                "Listening for changes in ${secureSettingListener.count} Custom Settings"
            )
            // The first callback forwards each change to sendSettingChange; the second callback is
            // deliberately empty.
            secureSettingListener.start({ change ->
                sendSettingChange(change)
            }, { })
        }
    }

    fun hasThirdPartyAccessibilityServices(): Boolean {
        return getThirdPartyAccessibilityServices(service).isNotEmpty()
    }

    /**
     * Reads the string argument at argNo and expands variables in it against the service context
     * and, when given, the bundle's values.
     */
    fun ArgsTaskerContext.getStringArgWithDefaults(argNo: Int, bundle: Bundle? = null): String {
        val context: Context = service
        val stringArg = getStringArg(argNo)
        return IntentFactory.replaceVariables(context, stringArg.value, bundle)
    }

    /**
     * Argument 0 holds the setting type as an int, mapped through ActionSpecs.
     */
    val ArgsTaskerContext.secureSettingType: SecureSettingType
        get() = ActionSpecs.secureSettingType(getIntArg(0).intValue)

    /**
     * The name in argument 1 with variables expanded; secureSettingNameVariablesUnreplaced returns
     * the same argument as written.
     */
    val ArgsTaskerContext.secureSettingName: String
        get() = getStringArgWithDefaults(1)

    val ArgsTaskerContext.secureSettingNameVariablesUnreplaced: String
        get() = getStringArg(1).value

    /**
     * Registers one context under a SettingsKey built from its type and expanded name, together
     * with profile id i and the raw name. A context whose name expands to an empty string is not
     * registered at all.
     */
    fun notifySecureSettingListener(
        secureSettingListener: CustomSettingListener,
        esc: ArgsTaskerContext,
        i: Int
    ) {
        val secureSettingType = esc.secureSettingType
        val secureSettingNameReplaced = esc.secureSettingName
        if (secureSettingNameReplaced.isEmpty()) return

        val settingsKey = SettingsKey(
            secureSettingType,
            secureSettingNameReplaced,
            false
        )
        val secureSettingNameUnreplaced = esc.secureSettingNameVariablesUnreplaced
        secureSettingListener.add(settingsKey, i, secureSettingNameUnreplaced)
    }

    /**
     * A silent change skips the broadcast, but every change, silent or not, still schedules check
     * 186.
     */
    private fun sendSettingChange(change: SecureSettingChange) {
        if (!change.isSilent) {
            val setting = change.setting
            // Type travels as its enum ordinal, together with name and value, in the extras of an
            // intent routed to the monitor under the change's profile id.
            val intent = Intent(context, ReceiverStaticInternal::class.java)
            intent.action = "net.ixletro.android.tasker.CUSSETCHNG"
            intent.putExtra("stttyp", setting.type.ordinal)
            intent.putExtra("sttname", setting.name)
            intent.putExtra("stvalue", setting.value)
            MonitorService.sendToMonitor(context, intent, change.profileId)
        }
        service.scheduleCheck(186, true)
    }

    /**
     * Blocks the calling thread until the Single from SecureSettingsHelper emits; an error
     * surfaces as an exception from blockingGet. The result is always a one-element array.
     */
    fun getSecureSettingValues(state: StateTaskerContext): Array<String> {
        val esc: ArgsTaskerContext = state
        val type = esc.secureSettingType
        val name = esc.secureSettingName
        val context: Context = service
        val value: String = SecureSettingsHelper.getValue(
            context,
            SettingsKey(
                type,
                name,
                false
            )
        )
            .blockingGet()
        return arrayOf(value)
    }

    /**
     * Always appends one code-2076 event, even for a null bundle; arguments 0 and 1 are set only
     * when the matching bundle key is present.
     */
    fun addNfcEvents(occuredEvents: ArrayList<EventTaskerContext>, bundle: Bundle?) {
        val event = EventTaskerContext(2076)
        bundle?.getString("nfctvalue")?.let {
            event.setStringArg(0, it)
        }
        bundle?.getString("nfctpayload")?.let {
            event.setStringArg(1, it)
        }
        occuredEvents.add(event)
    }

    /**
     * Derives flags from the id lists returned by getOutputCalendarChanged; the fourth flag is
     * true only when all three lists are empty. Example: only updated ids gives (false, true,
     * false, false). If no registered event is an EventCalendarChanged, find returns null and the
     * cast throws.
     */
    fun reportCalendarChange(changes: List<ContentChangeObserver.Change>) {
        val changedData = getOutputCalendarChanged(service)
        val added = changedData.eventIdsAdded.isNotEmpty()
        val updated = changedData.eventIdsUpdated.isNotEmpty()
        val deleted = changedData.eventIdsDeleted.isNotEmpty()
        val eventCalendarChanged = InputCalendarChanged(
            added,
            updated,
            deleted,
            !added && !updated && !deleted
        )
        val eventClass =
            EventRegistry.getInstance().events.find { it is EventCalendarChanged } as EventCalendarChanged
        eventClass.trigger(
            service, service,
            eventCalendarChanged, changedData
        )
    }

    /**
     * Follows the same lookup-and-trigger pattern as the calendar case, with the package wrapped
     * in an AppBasic as output data.
     */
    fun reportAppChange(appPackage: String) {
        val eventAppChanged = InputAppChanged(appPackage)
        val appBasic = AppBasic(context, appPackage)

        val eventClass =
            EventRegistry.getInstance().events.find { it is EventAppChanged } as EventAppChanged
        eventClass.trigger(
            service, service,
            eventAppChanged, appBasic
        )
    }

    /**
     * Clipboard events take no input fields; all data travels in the OutputGetClipboard built from
     * the contents.
     */
    fun reportClipboard(clipboardContents: ClipboardResult) {
        val eventClipboard = InputClipboardChanged()
        val clipboard = OutputGetClipboard(clipboardContents)

        val eventClass =
            EventRegistry.getInstance().events.find { it is EventClipboardChanged } as EventClipboardChanged
        eventClass.trigger(
            service, service,
            eventClipboard, clipboard
        )
    }

    /**
     * Returns early for a null device or when no profile uses code 2080. Name and address are read
     * on the calling thread, and the output is built and the event triggered inside
     * subscribeRunnableAction. isConnected gets 1000L and the reported flag.
     */
    fun reportBluetoothConnection(device: BluetoothDevice?, connected: Boolean) {
        if (device == null) return
        if (!service.hasEvent(2080)) return

        val name = device.name
        val address = device.address
        subscribeRunnableAction {
            val eventConnectionData = InputBTConnected(name, address)
            val outputData = createOutputBluetoothDevice(
                device, service, connected,
                device.isConnected(service, 1000L, connected)
            )

            val eventClass =
                EventRegistry.getInstance().events.find { it is EventBTConnected } as EventBTConnected
            eventClass.trigger(
                service, service,
                eventConnectionData, outputData
            )
        }
    }

    /**
     * The output carries three lists derived from the same enabled-services list: flat strings,
     * app names and service labels.
     */
    fun reportAccessibilityChange() {
        val services = service.getEnabledAccessibilityServices()
        val eventAccessibility = InputAccessibilityServicesChanged()
        val accessibility =
            OutputAccessibilityServicesChanged(
                services.toFlatStrings(),
                services.toAppNames(service),
                services.toServiceLabels(service)
            )

        val eventClass =
            EventRegistry.getInstance().events.find { it is EventAccessibilityServicesChanged } as EventAccessibilityServicesChanged
        eventClass.trigger(
            service, service,
            eventAccessibility, accessibility
        )
    }

    /**
     * All three accessors resolve to handlerProfiles, so default work, profile work and observed
     * streams share one thread.
     */
    val profilesHandler get(): HandlerThreadHolder = handlerProfiles
    override fun getDefaultHandler(): HandlerThreadHolder = handlerProfiles
    val profilesHandlerForObserve get(): HandlerThreadHolder = handlerProfiles

    /**
     * Carries one inbox request across threads; intent may be null, in which case the inbox thread
     * ignores it.
     */
    class MonitorInboxItem(
        val intent: Intent?,
        val requestCode: Int,
        val sendNow: Boolean,
    )

    /**
     * Returns Handler.sendMessage's result, which is false when the inbox thread's looper is
     * already quitting.
     */
    fun queueInboxIntent(intent: Intent?, requestCode: Int, sendNow: Boolean): Boolean {
        return inboxHandler.handler.run {
            sendMessage(
                Message.obtain(this, 0, MonitorInboxItem(intent, requestCode, sendNow))
            )
        }
    }

    override fun onCreate() {
        super.onCreate()
    }

    /**
     * Order matters: threads quit first, then MonitorHelperDestroyed is posted, then the base
     * class tears down, and finally the executor stops accepting work.
     */
    override fun onDestroy() {
        handlerDynamicReceivers.quit()
        profilesHandler.quit()
        inboxHandler.quit()
        handlerProfiles.quit()
        handlerBTNear.quit()
        EventBusRx.post(MonitorHelperDestroyed())
        super.onDestroy()
        backgroundExecutor.shutdown()
    }

    /**
     * Registers with no permission and the dynamic-receivers handler, so deliveries arrive on that
     * thread; the call's result is returned to the caller unchanged.
     */
    fun getReceiverIntent(
        receiver: ReceiverDynamic,
        filter: IntentFilter,
    ) = service.registerReceiverCompat(
        receiver,
        filter,
        null,
        handlerDynamicReceivers.handler
    )

    /**
     * A match needs both an equal filter per isSameAs and the same profile id; a null receiver
     * list gives false.
     */
    fun isReceiverRegistered(filter: IntentFilter, connId: Int): Boolean {
        service.dynamicReceivers?.forEach { receiver ->
            val receiverFilter = receiver.filter
            if (receiverFilter.isSameAs(filter) && receiver.profileId == connId) {
                return true
            }
        }
        return false
    }

    /**
     * Holds the current proximity subscription so a restart or stop disposes exactly it.
     */
    private var btNearDisposable: Disposable? = null
    /**
     * Replaces any running pipeline. Devices are observed on the BT thread and passed through
     * debounceByKey with a 10-second window keyed by address. Each surviving device triggers
     * checkNearbyBluetooth with 2 and a tag. An error is reported and ends the stream until the
     * next start.
     */
    fun startBtNearMonitoring() {
        btNearDisposable?.dispose()
        btDevicePublisher.observeAndSubscribeIn(handlerBTNear)
            .debounceByKey(
                10,
                TimeUnit.SECONDS
            ) { it.address }.flatMapCompletable { btDevice ->
                service.checkNearbyBluetooth(
                    btDevice,
                    2,
                    "btDevicePublisher"
                )
            }.subscribe({ }, {
                it.reportError(service, "btDevicePublisher")
            }).apply {
                // The handle goes both to the shared disposables and to btNearDisposable, so
                // helper teardown and stopBtNearMonitoring can each cancel it.
                addDisposable(this)
            }.also {
                btNearDisposable = it
            }
    }

    fun stopBtNearMonitoring() {
        btNearDisposable?.dispose()
        btNearDisposable = null
    }

    /**
     * Has an effect only while startBtNearMonitoring's subscription is live.
     */
    fun publishBtDevice(bluetoothDevice: BluetoothDevice) {
        btDevicePublisher.onNext(bluetoothDevice)
    }

    /**
     * Receives EventTaskerContext objects posted through postEvent on a background thread;
     * startPhoneStateMonitoring also calls it directly.
     */
    @EventBusRxSubscription(thread = ThreadMode.Background)
    @Keep
    fun onOccuredEvent(occuredEvent: EventTaskerContext) {
        TaskerLog.debug("M", "occurred standalone event: " + occuredEvent.getName(service))
        reportEvent(occuredEvent, "onOccuredEvent")
    }

    /**
     * Same as onOccuredEvent, but the extras are passed along as the bundle for handleEvent.
     */
    @EventBusRxSubscription(thread = ThreadMode.Background)
    @Keep
    fun onOccuredEventWithExtras(eventWithExtras: EventWithVars) {
        eventWithExtras.event.let {
            TaskerLog.debug("M", "occurred standalone event with extras: " + it.getName(service))
            reportEvent(it, "onOccuredEvent", eventWithExtras.extras)
        }
    }

    @EventBusRxSubscription(thread = ThreadMode.Background)
    @Keep
    fun onOccuredUpdateMonitorNotification(updateMonitorNotification: UpdateMonitorNotification) {
        service.updateNotification(false, true)
    }

    /**
     * The service fills allEvents with whatever events the variable change produces, and each one
     * is then reported as its own handler task.
     */
    @EventBusRxSubscription(thread = ThreadMode.Background)
    @Keep
    fun onUpdatedLocalVariable(updatedLocalVariable: UpdatedLocalVariable) {
        val allEvents = arrayListOf<EventTaskerContext>()
        service.onLocalVariableChanged(
            updatedLocalVariable.name, updatedLocalVariable.value,
            allEvents, "onUpdatedLocalVariable"
        )
        allEvents.forEach {
            reportEvent(it, "onUpdatedLocalVariable")
        }
    }

    /**
     * Routes a posted location to the service's listener for the named provider.
     */
    @EventBusRxSubscription(thread = ThreadMode.Background)
    @Keep
    fun onUpdatedLocation(updatedLocation: LocationUpdate) {
        service.getLocationListener(updatedLocation.provider)
            .onLocationChanged(updatedLocation.location)
    }

    /**
     * Defers handling to the service's handler, passing -1 as the first handleEvent argument; tag
     * labels the queued runnable.
     */
    fun reportEvent(
        event: EventTaskerContext,
        tag: String = "reportEvent",
        bundle: Bundle? = null
    ) {
        service.runOnHandler(Runnable {
            service.handleEvent(-1, event, bundle)
        }, tag)
    }

    /**
     * Bus registration and phone-state monitoring start together, and unregisterEventBus stops
     * both.
     */
    fun registerEventBus() {
        subscribeCompletableAutoDisposed(EventBusRx.register(this))
        startPhoneStateMonitoring()
    }

    fun unregisterEventBus() {
        EventBusRx.unregister(this)
        stopPhoneStateMonitoring()
    }

    /**
     * Holds the phone-state subscription plus inner subscriptions created from observe's callback;
     * it is recreated on each start so stop disposes all of them at once.
     */
    private var disposables2: CompositeDisposable? = null
    private fun startPhoneStateMonitoring() {
        disposables2?.dispose()
        disposables2 = CompositeDisposable()
        phoneStateHandler
            .observe(service, handlerProfiles) {
                // Each inner stream handed back by observe is subscribed and tracked here, so it
                // ends with the outer subscription.
                disposables2?.add(
                    subscribeAutoDisposed(it)
                )
            }
            .observeIn(handlerProfiles)
            .subscribeIn(handlerProfiles)
            .subscribe({ phoneState ->
                val event = phoneState.eventCode
                // A state with no event code is only logged and produces no event.
                if (event == null) {
                    TaskerLog.warn("M", "Unknown phone state: ${phoneState.state}")
                } else {
                    // Code 6 uses getCallEvent with the caller's number; every other code becomes
                    // a bare event of that code.
                    val eventObject =
                        if (event == 6) service.getCallEvent(phoneState.number)
                        else EventTaskerContext(event)

                    // For code 4, event states 20 and 30 are reset before the event is reported.
                    if (event == 4) {
                        service.resetEventState(20, "", true)
                        service.resetEventState(30, "", true)
                    }
                    onOccuredEvent(eventObject)
                }
            }, {

            }).apply {
                // The handle is tracked both by the helper and by disposables2.
                addDisposable(this)
            }.let {
                disposables2?.add(it)
            }
    }

    private fun stopPhoneStateMonitoring() {
        disposables2?.dispose()
        disposables2 = null
    }

    fun handleEvent(eventAction: String, bundle: Bundle?): Boolean {
        return phoneStateHandler.handle(eventAction, bundle)
    }

    fun getIntentForFilter(intentFilter: IntentFilter): Intent? {
        return service.getStickyIntent(intentFilter, "M")
    }

    /**
     * A no-op below API 26. enable defaults to whether any profile uses code 2079. Int argument 2
     * of each enabled profile's event context decides the mode: 1 or 2 turns on counting, 0 or 2
     * turns on intercepting. Example: one profile with 0 and another with 1 enables both. An
     * unreadable argument counts toward neither.
     */
    @TargetApi(26)
    fun updateVolumeCatch(enable: Boolean = service.hasEvent(2079)) {
        if (Api.isBelow26()) return
        if (enable) {
            val catchVolume =
                getProfilesWithEvent(2079).filter { it.isEnabled }
                    .map { it.eventContext }.filterNotNull()
            val counting =
                catchVolume.any {
                    (tryOrNull { it.getIntArg(2) }?.intValue).isAnyOf(1, 2)
                }
            val intercepting = catchVolume
                .any {
                    (tryOrNull { it.getIntArg(2) }?.intValue).isAnyOf(0, 2)
                }
            mediaSession.startVolumeCatch(
                counting,
                intercepting,
                handlerProfiles.handler
            ) { volumeKeyAndCount ->
                val eventObject = EventTaskerContext(2079).apply {
                    // Example: three presses of Up give argument 0 = 0, argument 1 = "3" and
                    // bundle %keycount = "3"; any other key gives argument 0 = 1.
                    setIntArg(0, if (volumeKeyAndCount.key == VolumeKey.Up) 0 else 1)
                    setStringArg(1, volumeKeyAndCount.count.toString())
                }
                this@HelperMonitorService.reportEvent(
                    eventObject,
                    bundle = Bundle().apply {
                        putString(
                            "%keycount",
                            volumeKeyAndCount.count.toString()
                        )
                    })
            }
        } else mediaSession.stopVolumeCatch()
    }

    /**
     * Also a no-op below API 26. Profiles with no state-105 contexts are dropped, and intercepting
     * is on when any remaining context has bool argument 3 true. A missing argument counts as
     * false. Button presses go to service.onMediaButton on the profiles thread.
     */
    fun updateButtonCatch(enable: Boolean = service.hasState(105)) {
        if (Api.isBelow26()) return
        if (enable) {
            val catchButton =
                getProfilesWithState(105).filter { it.isEnabled }
                    .map { it.getStateContexts(105) }.filter { it.size > 0 }
            val intercepting =
                catchButton.flatten()
                    .any { it.getBoolArg(3)?.value ?: false }

            mediaSession.startButtonCatch(
                intercepting,
                handlerProfiles.handler
            ) {
                service.onMediaButton(it)
            }
        } else mediaSession.stopButtonCatch()
    }

    /**
     * Maps profile ids registered for the code to profiles, skipping ids with no profile; a null
     * map or missing code yields an empty list.
     */
    fun getProfilesWithEvent(eventCode: Int): List<Profile> =
        service.eventProfiles?.get(eventCode)?.mapNotNull { service.aptData?.getProfile(it) }
            ?: arrayListOf()

    fun getProfilesWithState(stateCode: Int): List<Profile> =
        service.stateProfiles?.get(stateCode)?.mapNotNull { service.aptData?.getProfile(it) }
            ?: arrayListOf()

    /**
     * Runs at most once until stopNetworkMonitoring clears networkCallback, and the lock keeps two
     * callers from both registering.
     */
    @SuppressLint("MissingPermission")
    @TargetApi(24)
    fun startNetworkMonitoring() {
        synchronized(networkLock) {
            if (networkCallback == null) {
                val request = NetworkRequest.Builder()
                    .build()
                // The platform callback only posts NetworkState to the event bus; the actual
                // handling happens in the throttled subscription below.
                val callBack = object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        EventBusRx.post(NetworkState(network, true))
                    }

                    override fun onLost(network: Network) {
                        EventBusRx.post(NetworkState(network, false))
                    }
                }
                service.connectivityManager?.registerNetworkCallback(request, callBack)
                val disposable = CompositeDisposable()
                // The cast holds because the filter passes only NetworkState items.
                @Suppress("UNCHECKED_CAST")
                val observableNetworkUpdates =
                    EventBusRx.bus.observe().filter { it is NetworkState } as Observable<NetworkState>
                val onNetworkUpdate = { service.onNetworkChanged() }
                // throttleFirst lets the first update in each 500 ms window through and drops the
                // rest. Example: available at 0 ms and lost at 200 ms cause a single
                // onNetworkChanged at 0 ms.
                disposable.add(
                    subscribeAutoDisposed(
                        observableNetworkUpdates.throttleFirst(500L, TimeUnit.MILLISECONDS),
                        Consumer { onNetworkUpdate() })
                )
                // Display-info changes call onNetworkUpdate directly and bypass the 500 ms
                // throttle.
                val listener = object : PhoneStateListener() {
                    override fun onDisplayInfoChanged(telephonyDisplayInfo: TelephonyDisplayInfo) {
                        onNetworkUpdate()
                    }
                }
                service.telephonyManager?.listen(listener, PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED)
                // Fields are set last, inside the lock; a non-null networkCallback is what marks
                // monitoring as active.
                networkDisposables = disposable
                networkCallback = callBack
                phoneStateListener = listener
            }
        }
    }

    /**
     * The telephony listener is switched to LISTEN_NONE whenever one is stored. The network
     * callback and disposables are released only when a callback is registered, and nulling it
     * allows a later restart.
     */
    fun stopNetworkMonitoring() {
        synchronized(networkLock) {
            phoneStateListener?.let { phoneStateListener ->
                service.telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
            }
            networkCallback?.let {
                service.connectivityManager?.unregisterNetworkCallback(it)

                networkCallback = null
                networkDisposables?.dispose()
                networkDisposables = null
            }
        }
    }

    private var networkDisposables: CompositeDisposable? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var phoneStateListener: PhoneStateListener? = null
    /**
     * Used only as a type marker, so the bus stream can pick out network updates.
     */
    private class NetworkState(private val network: Network, private val connected: Boolean)

    fun publishLightEvent(event: SensorEvent) {
        publisherLight.onNext(event)
    }

    /**
     * ACL actions map directly to true or false. A connection-state change reads
     * EXTRA_CONNECTION_STATE; getInt returns 0 for an absent extra, which equals
     * STATE_DISCONNECTED and so gives false. Any other state or action gives null.
     */
    fun getBluetoothConnectionState(action: String, extras: Bundle?): Boolean? {
        return when (action) {
            BluetoothDevice.ACTION_ACL_CONNECTED -> true
            BluetoothDevice.ACTION_ACL_DISCONNECTED -> false
            BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED -> {
                if (extras == null) return null
                when (extras.getInt(
                    BluetoothAdapter.EXTRA_CONNECTION_STATE
                )) {
                    BluetoothAdapter.STATE_CONNECTED -> true
                    BluetoothAdapter.STATE_DISCONNECTED -> false
                    else -> null
                }
            }
            else -> null
        }
    }

    /**
     * String argument 1 must name a FileModifiedEvent constant; a failed read or an unknown name
     * (valueOf throws) returns null instead of an exception.
     */
    fun getFileModifiedEventCode(esc: EventTaskerContext): Int? {
        val string = tryOrNull { esc.getStringArg(1).value } ?: return null
        val fileModifiedEvent = tryOrNull { FileModifiedEvent.valueOf(string) } ?: return null
        return fileModifiedEvent.event
    }

    /**
     * Recomputes the volume catch using the default enable flag, which is whether code 2079 is in
     * use.
     */
    @TargetApi(26)
    fun refreshVolumeCatch() {
        updateVolumeCatch()
    }

    fun refreshButtonCatch() {
        updateButtonCatch()
    }

    /**
     * Unregisters user receivers first, then the receivers of every profile using code 599; both
     * steps keep receivers whose action is listed in exceptionActions.
     */
    fun unregisterReceivers(vararg exceptionActions: String) {
        unregisterUserReceivers(*exceptionActions)
        getProfilesWithEvent(599)
            .forEach {
                service.unregisterProfileReceivers(it.id, *exceptionActions)
            }
    }

    /**
     * Keeps receivers for connectivity change, power disconnect and battery change registered
     * while dropping all others.
     */
    fun unregisterNonSystemReceivers() {
        unregisterReceivers(
            "android.net.conn.CONNECTIVITY_CHANGE",
            "android.intent.action.ACTION_POWER_DISCONNECTED",
            "android.intent.action.BATTERY_CHANGED"
        )
    }

    /**
     * Unregisters each receiver whose action is not excepted, logging a
     * ConcurrentModificationException from that call instead of stopping. retainAll then leaves
     * only excepted receivers in the list. Example: exceptions {A} with receivers A, B, C
     * unregisters B and C and leaves [A].
     */
    fun unregisterUserReceivers(vararg exceptionActions: String) {
        service.userReceivers?.let {
            val receivers = it
            TaskerLog.debug("M", "unreg user receivers")
            val receiversToRemove = receivers.iterator()
            while (receiversToRemove.hasNext()) {
                val receiver = receiversToRemove.next()
                if (!exceptionActions.contains(receiver.action)) {
                    try {
                        service.unregisterReceiverSafe(receiver, "user ")
                    } catch (e: ConcurrentModificationException) {
                        TaskerLog.error(
                            "M",
                            "Couldn't unregister receivers user",
                            e
                        )
                    }
                }
            }
            receivers.retainAll { exceptionActions.contains(it.action) }
        }
    }

    /**
     * Returns an empty list when no project data is loaded.
     */
    fun getMarkedProfiles(): List<Profile> {
        return service.aptData?.profiles?.filter { it.isMarked } ?: emptyList()
    }

    companion object {
        /**
         * Used as the notification id string both when posting and when cancelling, which ties the
         * two calls together.
         */
        private val disabledNotificationTag = "tasker_disabled_notification_meng"

        /**
         * Maps an event code to the profile ids configured for it; it is assigned from outside
         * through the static setter and read by hasEnabledProfile.
         */
        var configuredProfiles: Map<Int, List<Int>>? = null
            @JvmStatic set

        var configuredCodes: Set<Int>? = null
            @JvmStatic set

        /**
         * Blocks until the first display info arrives or the 5-second timeout expires; any error,
         * including an unsupported API or missing permission, yields null.
         */
        fun getDisplayInfo(service: MonitorService, executor: Executor): TelephonyDisplayInfo? {
            return tryOrNull { observeDisplayInfo(service, executor).blockingGet() }
        }

        /**
         * Fails immediately below API 30, without phone-state permission, or without a telephony
         * manager. The listener is registered as soon as this is called, not at subscription. Its
         * callback runs on executor and completes the SingleSubject with the first value, which
         * the subject keeps for a later subscriber. doFinally unregisters the listener on success,
         * error, timeout or disposal.
         */
        fun observeDisplayInfo(service: MonitorService, executor: Executor): Single<TelephonyDisplayInfo> {
            if (Api.isBelow30()) return Single.error(RuntimeException("TelephonyDisplayInfo Must be Android 11 or above"))

            val context = service as Context
            if (!Permissions.forPhoneState(context).isGranted) return Single.error(RuntimeException("No permission to read phone state"))

            return context.telephonyManager?.let { manager ->
                val subject = SingleSubject.create<TelephonyDisplayInfo>()
                val listener = object : PhoneStateListener(executor) {
                    override fun onDisplayInfoChanged(telephonyDisplayInfo: TelephonyDisplayInfo) {
                        subject.onSuccess(telephonyDisplayInfo)
                    }
                }
                manager.listen(listener, PhoneStateListener.LISTEN_DISPLAY_INFO_CHANGED)
                subject.timeout(5L, TimeUnit.SECONDS).doFinally {
                    manager.listen(listener, PhoneStateListener.LISTEN_NONE)
                }
            } ?: Single.error<TelephonyDisplayInfo>(RuntimeException("No telephony manager"))
        }

        /**
         * Posted events arrive at onOccuredEvent or onOccuredEventWithExtras of a registered
         * helper.
         */
        fun postEvent(event: EventTaskerContext) = EventBusRx.post(event)
        fun postEventWithExtras(event: EventWithVars) = EventBusRx.post(event)

        /**
         * The modifier runs after the action is set, so it can add extras or override the action;
         * the intent goes to the monitor under code, -1 by default.
         */
        fun sendEventIntent(context: Context, eventAction: String, code: Int = -1, modifier: Intent.() -> Unit = {}) {
            val intent = Intent(context, ReceiverStaticInternal::class.java).apply {
                this.action = eventAction
                modifier()
            }
            MonitorService.sendToMonitor(context, intent, code)
        }

        /**
         * Arrives at onUpdatedLocation, which forwards it to the provider's listener.
         */
        fun postLocation(provider: String, location: Location) = EventBusRx.post(LocationUpdate(provider, location))

        /**
         * Works from the static map without a helper instance, loading project data only when the
         * code has profile ids.
         */
        fun hasEnabledProfile(context: Context, eventCode: Int) =
            configuredProfiles.containsEnabledProfile(context, eventCode)

        /**
         * True when IntentFactory flag 60 is set or an enabled profile uses code 2081.
         */
        fun isMonitoringNeeded(context: Context): Boolean {
            return IntentFactory.isSet(60) || hasEnabledProfile(context, 2081)
        }

        /**
         * Delivered to onUpdatedLocalVariable on a background thread.
         */
        fun postLocalVariableUpdate(name: String, value: String?) = EventBusRx.post(UpdatedLocalVariable(name, value))

        /**
         * Static because it needs no helper; unlike the instance report methods it passes null as
         * the second trigger argument.
         */
        @JvmStatic
        fun reportDeviceUnlockFailed(context: Context, method: Int) {
            val eventDeviceUnlockedFailed = InputDeviceUnlockedFailed()
            val outputDeviceUnlockedFailed = OutputDeviceUnlockedFailed(method)

            val eventClass =
                EventRegistry.getInstance().events.find { it is EventDeviceUnlockedFailed } as EventDeviceUnlockedFailed
            eventClass.trigger(
                context, null,
                eventDeviceUnlockedFailed, outputDeviceUnlockedFailed
            )
        }

        /**
         * Completes without posting when a notification with the same title is already active or
         * shouldShowDisabledNotification says no. Otherwise it posts a non-ongoing,
         * auto-cancelling notification whose tap runs GenericActionEnableTasker.
         */
        @JvmStatic
        fun showDisabledNotification(context: Context): Completable {
            val title = R.string.tasker_disabled.getString(context)
            val foundNotification = NotificationInfo.getActiveNotifications(context).find {
                NotificationInfo.getTitle(it.notification) == title
            }
            return if (foundNotification != null) Completable.complete()
            else if (shouldShowDisabledNotification(context)) {
                NotificationInfo2(
                    context,
                    title,
                    R.string.click_to_enable.getString(context),
                    ongoing = false,
                    statusBarIcon = NotificationIconRes(R.drawable.cust_app_icon),
                    idString = disabledNotificationTag,
                    contentIntent = GenericActionNotificationIntent(context, GenericActionEnableTasker()),
                    autoCancel = true
                ).notify().toCompletable()
            } else Completable.complete()
        }

        @JvmStatic
        fun cancelDisabledNotification(context: Context) {
            NotificationInfo.cancel(context, disabledNotificationTag)
        }

        /**
         * False when the map is null, has no entry for the code, or lists no ids; otherwise true
         * only if some listed profile exists and is enabled.
         */
        private fun Map<Int, List<Int>>?.containsEnabledProfile(context: Context, eventCode: Int): Boolean {
            return this?.get(eventCode)
                ?.takeIf { it.isNotEmpty() }
                ?.let { profilesWithEvent ->
                    val aptData = TaskStore.getInstance(context)
                    profilesWithEvent.any { id ->
                        aptData?.getProfile(id)?.isEnabled ?: false
                    }
                }
                ?: false
        }

        /**
         * Payload carrying a provider name and a location from postLocation to onUpdatedLocation.
         */
        class LocationUpdate(val provider: String, val location: Location)

        @JvmStatic
        fun isAllowed(context: Context) = MonitorService.isAllowed(context)

        @JvmStatic
        fun isAllowedForEvent(context: Context, eventCode: Int) = MonitorService.isAllowedForEvent(context, eventCode)

        @JvmStatic
        fun getDisabledNotification(context: Context) = MonitorService.getDisabledNotification(context)

        /** A profile variable was set (value null when cleared). */
        fun onVariableSet(name: String, value: String?) = postLocalVariableUpdate(name, value)
    }
}
