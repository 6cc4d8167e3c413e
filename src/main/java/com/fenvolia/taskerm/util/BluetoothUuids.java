/*
 * Exposes fixed Bluetooth UUID strings as ParcelUuid objects through the static companion
 * singleton. Each single getter parses its string again on every call. The array getters group
 * those results: the headset array holds the headset and hands-free ids, and the A2DP array holds
 * the sink and A2DP ids. The source, HID and PAN arrays each wrap one id.
 */
package com.fenvolia.taskerm.util;

import android.os.ParcelUuid;

import java.util.UUID;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BluetoothUuids {

    public static final class Companion {

        private Companion() {}

        /**
         * The marker argument is ignored; it only gives this constructor a public signature
         * distinct from the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Builds a new ParcelUuid on every call, so callers must compare results with equals
         * rather than ==. UUID.fromString throws IllegalArgumentException for a malformed string.
         */
        private final ParcelUuid parseUuid(String uuid) {
            return new ParcelUuid(UUID.fromString(uuid));
        }

        public final ParcelUuid getHeadsetUuid() {
            return companion.parseUuid("00001108-0000-1000-8000-00805f9b34fb");
        }

        public final ParcelUuid getHandsFreeUuid() {
            return companion.parseUuid("0000111e-0000-1000-8000-00805f9b34fb");
        }

        public final ParcelUuid getA2dpSinkUuid() {
            return companion.parseUuid("0000110b-0000-1000-8000-00805f9b34fb");
        }

        public final ParcelUuid getA2dpUuid() {
            return companion.parseUuid("0000110d-0000-1000-8000-00805f9b34fb");
        }

        public final ParcelUuid getA2dpSourceUuid() {
            return companion.parseUuid("0000110a-0000-1000-8000-00805f9b34fb");
        }

        public final ParcelUuid getHidUuid() {
            return companion.parseUuid("00001124-0000-1000-8000-00805f9b34fb");
        }

        public final ParcelUuid getPanUuid() {
            return companion.parseUuid("00001115-0000-1000-8000-00805f9b34fb");
        }

        /**
         * The order is fixed: headset first, then hands-free. Each element is a freshly parsed
         * object.
         */
        public final ParcelUuid[] getHeadsetUuids() {
            return new ParcelUuid[]{companion.getHeadsetUuid(), companion.getHandsFreeUuid()};
        }

        /**
         * Sink first, then the plain A2DP id.
         */
        public final ParcelUuid[] getA2dpUuids() {
            return new ParcelUuid[]{companion.getA2dpSinkUuid(), companion.getA2dpUuid()};
        }

        public final ParcelUuid[] getA2dpSourceUuids() {
            return new ParcelUuid[] {companion.getA2dpSourceUuid()};
        }

        public final ParcelUuid[] getHidUuids() {
            return new ParcelUuid[] {companion.getHidUuid()};
        }

        public final ParcelUuid[] getPanUuids() {
            return new ParcelUuid[] {companion.getPanUuid()};
        }
    }

    public static final Companion companion = new Companion(null);
}
