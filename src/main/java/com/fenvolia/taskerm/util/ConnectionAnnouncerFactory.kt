/*
 * Creates a fresh SingleSubject that can carry one BluetoothProfile or one error.
 */
package com.fenvolia.taskerm.util

import android.bluetooth.BluetoothProfile
import io.reactivex.subjects.SingleSubject

internal object ConnectionAnnouncerFactory {
    fun createAnnouncer(): SingleSubject<BluetoothProfile> = SingleSubject.create<BluetoothProfile>()
}
