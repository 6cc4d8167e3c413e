/*
 * Holds a Bluetooth device with its name and class as fixed values, plus a signal strength (rssi)
 * that can be replaced after construction.
 */
package com.fenvolia.taskerm.util;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

public final class BluetoothDeviceInfo {
    final private BluetoothDevice device;
    final private String name;
    final private BluetoothClass deviceClass;

    public final BluetoothDevice getDevice() {
        return device;
    }

    /**
     * rssi is the only mutable field, and null is accepted here just as in the constructor.
     */
    public final void setRssi(Integer integer) {
        this.rssi = integer;
    }

    public final Integer getRssi() {
        return rssi;
    }

    private Integer rssi;

    public BluetoothDeviceInfo(BluetoothDevice device, String name, BluetoothClass deviceClass, Integer rssi) {
        this.device = device;
        this.name = name;
        this.deviceClass = deviceClass;
        this.rssi = rssi;
    }

}
