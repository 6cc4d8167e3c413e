/*
 * Works with Bluetooth through reflected hidden APIs and broadcast receivers: it builds a
 * BluetoothPan instance with itself as the service listener, and its callbacks complete a
 * single-shot announcer subject. It also looks up, scans for and bonds to devices. Lookup prefers
 * a matching bonded device, reported with its RSSI, and otherwise searches a discovery scan.
 * Bonding first finds the device, then waits for bond-state broadcasts before completing a
 * SingleSubject. Reflected members and the adapter are built lazily, so the constructor does no
 * Bluetooth work. The returned streams unregister their receivers when they terminate.
 */
package com.fenvolia.taskerm.util

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.fenvolia.taskerm.rx.firstOrErrorWhere
import com.fenvolia.taskerm.rx.reportError
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.SingleSubject
import java.util.concurrent.TimeUnit

/**
 * Implements ServiceListener so the reflected BluetoothPan can report its binding back to this
 * instance.
 */
class BluetoothPanHelper(val context: Context) : BluetoothProfile.ServiceListener {

    companion object

    /**
     * Single-shot subject that receives either the connected profile or an error from the listener
     * callbacks below.
     */
    private val panConnectionAnnouncer by lazy {
        ConnectionAnnouncerFactory.createAnnouncer()
    }
    private val classBluetoothPan by lazy {
        PanClassLoader.loadPanClass()
    }

    // BluetoothPan is created through reflection with this helper as its service listener
    private val bluetoothPan: Any by lazy {
        val constructor = classBluetoothPan.getDeclaredConstructor(
            Context::class.java,
            BluetoothProfile.ServiceListener::class.java
        )
        // The constructor may not be public, so access checks are disabled before calling it; the
        // listener callbacks can only fire once this lazy value has been created.
        constructor.isAccessible = true
        constructor.newInstance(context, this)
    }

    private val setTetheringOn: (Boolean) -> Unit by lazy {
        val method = classBluetoothPan.getDeclaredMethod(
            "setBluetoothTethering",
            java.lang.Boolean.TYPE
        )
        ({
            method.invoke(bluetoothPan, it)
        })
    }
    private val isTetheringOnInner: () -> Boolean by lazy {
        val method = classBluetoothPan.getDeclaredMethod("isTetheringOn")
        ({
            method.invoke(bluetoothPan) as Boolean
        })
    }
    private val bluetoothAdapter: BluetoothAdapter by lazy {
        DefaultAdapterProvider.getAdapter()
    }

    private val connectA2dp: (BluetoothProfile, BluetoothDevice) -> Any by lazy {
        A2dpConnectMethodProvider.getConnectMethod()
    }

    /**
     * Reports the loss as an error on the announcer, tagged with the profile type.
     */
    override fun onServiceDisconnected(profileType: Int) {
        panConnectionAnnouncer.reportError("Disconnected on $profileType")
    }

    override fun onServiceConnected(profileType: Int, profile: BluetoothProfile?) {
        // A null profile cannot complete the announcer, so it is turned into an error instead.
        if (profile == null) {
            panConnectionAnnouncer.reportError("BluetoothProfile is null")
            return
        }
        panConnectionAnnouncer.onSuccess(profile)
    }


    /**
     * Resolves with the requested device once it is bonded: at once if it is already bonded,
     * otherwise when a bond-state broadcast reports the final state. The search starts when this
     * method is called, not when the result is subscribed, while the timeout counts from
     * subscription.
     */
    fun bondToDevice(
        deviceToConnect: String,
        timeout: Long
    ): Single<BluetoothDeviceInfo> {
        val bondSubject = SingleSubject.create<BluetoothDeviceInfo>()
        // Set when the device is found; the receiver is registered only after that, and it
        // compares addresses against this value.
        var foundDevice: BluetoothDeviceInfo? = null
        val broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent == null)
                    return
                val changedDevice: BluetoothDevice? =
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                // Ignores bond broadcasts that belong to other devices.
                if (changedDevice?.address != foundDevice?.device?.address)
                    return
                // A missing bond-state extra defaults to BOND_NONE, so it counts as a failure.
                val bondState =
                    intent.getIntExtra(
                        BluetoothDevice.EXTRA_BOND_STATE,
                        BluetoothDevice.BOND_NONE
                    )
                // BONDING is an intermediate state, so the receiver keeps waiting for the final
                // one.
                if (bondState == BluetoothDevice.BOND_BONDING) {
                    return
                }
                if (bondState == BluetoothDevice.BOND_NONE) {
                    bondSubject.reportError("Could not bond")
                    return
                }
                // Any other state, such as BOND_BONDED, resolves with the found device.
                bondSubject.onSuccess(foundDevice ?: intent.parseIntent())
            }

        }
        // Errors from the search, including its own timeout, fail bondSubject through
        // ConnectErrorConsumer.
        val onDeviceFoundDisposable = findDevice(deviceToConnect, timeout)
            .subscribe({
                foundDevice = it
                // Registered before createBond so that the broadcast the bond triggers is not
                // missed.
                context.registerBroadcastReceiver(
                    broadcastReceiver,
                    IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                )

                val deviceNew = it.device
                if (deviceNew == null) {
                    bondSubject.reportError("No device found")
                    return@subscribe
                }
                // An already bonded device produces no bond broadcast, so the result succeeds
                // directly.
                if (deviceNew.bondState == BluetoothDevice.BOND_BONDED) {
                    bondSubject.onSuccess(it)
                    return@subscribe
                }
                deviceNew.createBond()
            }, ConnectErrorConsumer(bondSubject))
        // timeout fails the Single with a TimeoutException if no outcome arrives within timeout
        // ms; doFinally unregisters the receiver and disposes the search on success, error,
        // timeout or disposal.
        return bondSubject
            .timeout(timeout, TimeUnit.MILLISECONDS)
            .doFinally {
                context.unregisterBroadcastReceiver(broadcastReceiver)
                onDeviceFoundDisposable.dispose()
            }
    }

    /**
     * Builds a device info from the extras of a device broadcast, handling RSSI the same way as
     * FoundDeviceReceiver; a null intent gives an info whose fields are all null.
     */
    private fun Intent?.parseIntent(): BluetoothDeviceInfo {
        return if (this != null) {
            val device: BluetoothDevice? = getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
            val name = this.getStringExtra(BluetoothDevice.EXTRA_NAME)
            val deviceClass: BluetoothClass? = getParcelableExtra(BluetoothDevice.EXTRA_CLASS)
            val bluetoothRssi = this.getShortExtra(
                BluetoothDevice.EXTRA_RSSI,
                Short.MIN_VALUE
            )
                .toInt()
            // a missing RSSI extra is reported as Integer.MIN_VALUE
            val rssi =
                if (bluetoothRssi == Short.MIN_VALUE.toInt())
                    Integer.MIN_VALUE
                else
                    bluetoothRssi

            BluetoothDeviceInfo(device, name, deviceClass, rssi)
        } else {
            BluetoothDeviceInfo(null, null, null, null)
        }
    }

    /**
     * With checkBonded true, the first bonded device accepted by isAddressOrName wins and is
     * emitted with the RSSI from getRssi; that path applies no timeout of its own. Otherwise, or
     * when no bonded device matches, the first scanned device that matches is taken, bounded by
     * timeout ms.
     */
    fun findDevice(deviceToConnect: String, timeout: Long, checkBonded: Boolean = true): Single<BluetoothDeviceInfo> {
        if (checkBonded) {
            val deviceFromBondedList =
                    bluetoothAdapter.bondedDevices.firstOrNull { it.isAddressOrName(deviceToConnect) }
            if (deviceFromBondedList != null) {
                val bondedDeviceInfo = deviceFromBondedList.getRssi(context)
                        .map(RssiDeviceMapper(deviceFromBondedList))
                return bondedDeviceInfo
            }
        }
        return scanDevices(timeout)
            .firstOrErrorWhere(AddressMatcher(deviceToConnect))
            .timeout(timeout, TimeUnit.MILLISECONDS)
    }

    /**
     * Streams one device info per ACTION_FOUND broadcast while discovery runs; if Bluetooth is off
     * it returns an empty stream and starts nothing.
     */
    fun scanDevices(timeout: Long): Observable<BluetoothDeviceInfo> {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (!bluetoothAdapter.isEnabled) {
            return Observable.empty()
        }
        // PublishSubject keeps no history, so devices found before the caller subscribes are
        // dropped.
        val devices = PublishSubject.create<BluetoothDeviceInfo>()
        val scanReceiver = FoundDeviceReceiver(devices)
        context.registerBroadcastReceiver(scanReceiver, IntentFilter(BluetoothDevice.ACTION_FOUND))
        bluetoothAdapter.startDiscovery()
        // The timeout resets on each emission: with 10000 ms and devices found at 2 s and 5 s, the
        // scan ends near 15 s. NotFoundFallback turns that TimeoutException into completion, and
        // any ending or disposal unregisters the receiver and cancels discovery.
        return devices
            .timeout(timeout, TimeUnit.MILLISECONDS)
            .onErrorResumeNext(NotFoundFallback)
            .doFinally {
                context.unregisterBroadcastReceiver(scanReceiver)
                bluetoothAdapter.cancelDiscovery()
            }
    }
}
