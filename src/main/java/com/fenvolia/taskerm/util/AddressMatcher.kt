/*
 * Predicate over device infos that is true when isAddressOrName on the wrapped device accepts the
 * stored string; findDevice uses it to pick a scanned device.
 */
package com.fenvolia.taskerm.util

internal class AddressMatcher(val address: String) : (BluetoothDeviceInfo) -> Boolean {
    override fun invoke(device: BluetoothDeviceInfo) = matchesAddress(device)

    fun matchesAddress(device: BluetoothDeviceInfo): Boolean {
        return device.device.isAddressOrName(address)
    }
}
