/*
 * Persists a list of Matter devices as JSON in a private SharedPreferences file and answers
 * lookups over it. loadDevices reads the stored string and parses it with the shared Gson
 * instance, falling back to an empty list. saveDevices writes the whole list back, so every change
 * is a load, modify and save round trip on the same key. Import and export both pass through the
 * MatterDevices type. The session and cluster methods return Rx results that are already complete
 * or hold fixed values, without contacting a device.
 */
package com.fenvolia.oldtaskercompat.matter;

import chip.devicecontroller.ChipDeviceController;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvolia.taskerm.json.GsonHolder;
import com.fenvolia.taskerm.dialog.DialogRunner;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.StringUtils;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class MatterStorage {
    private static final int PORT = 64250;

    public static final String getDevicesJson(Context context) {
        // Serializes whatever loadDevices returns, including the empty list when nothing has been
        // stored yet.
        return ResourceStrings.toJson(loadDevices(context));
    }

    public static final void importDevices(Context context, String json) {
        // Replaces the whole stored list with the parsed one rather than merging it with existing
        // devices.
        saveDevices(context, GsonHolder.getGson().fromJson(json, MatterDevices.class));
    }

    public static final ChipDeviceController createSession(Context context) {
        return new ChipDeviceController();
    }

    /**
     * Load and save must use this same file name.
     */
    private static final SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("MatterHA", Context.MODE_PRIVATE);
    }

    public static final MatterDevices loadDevices(Context context) {
        SharedPreferences preferences = getPreferences(context);
        MatterDevices matterDevices = new MatterDevices();
        // This key must match the one saveDevices writes, spelling included. A missing key yields
        // null, and parsing is skipped.
        String string = preferences.getString("Devicess", null);
        Object parsed = string != null ? GsonHolder.getGson().fromJson(string, MatterDevices.class) : null;
        // Also covers stored text that Gson parses to null, such as the literal null, so callers
        // never receive null.
        if (parsed == null) {
            parsed = matterDevices;
        }
        return (MatterDevices) parsed;
    }

    public static final void saveDevices(Context context, MatterDevices matterDevices) {
        SharedPreferences preferences = getPreferences(context);
        DialogRunner.putObject(preferences, "Devicess", matterDevices, null, 4, null);
    }

    public static final MatterDevices findDevicesByIdOrName(Context context, String idOrName) {
        return filterDevices(loadDevices(context), idOrName);
    }

    /**
     * Keeps a device when either its id, turned into a string, or its name matches the query under
     * StringUtils.matches. A device that matches both is still added once. Input order is kept,
     * and an empty list gives an empty result.
     */
    public static final MatterDevices filterDevices(List<MatterDevice> list, String idOrName) {
        Iterable<MatterDevice> iterable = list;
        Collection filtered = new ArrayList();
        for (MatterDevice matterDevice : iterable) {
            if (StringUtils.matches(String.valueOf(matterDevice.getId()), idOrName) || StringUtils.matches(matterDevice.getName(), idOrName)) {
                filtered.add(matterDevice);
            }
        }
        MatterDevices matterDevices = new MatterDevices();
        matterDevices.addAll((List) filtered);
        return matterDevices;
    }

    public static final void removeDevice(Context context, MatterDevice matterDevice) {
        MatterDevices devices = loadDevices(context);
        // Relies on the device's equals to find it. When no device is equal, nothing is written
        // back to preferences.
        if (devices.contains(matterDevice)) {
            devices.remove((Object) matterDevice);
            saveDevices(context, devices);
        }
    }

    public static final Single<Long> getCount(ChipDeviceController session, long value) {
        return Single.just(0L);
    }

    public static final boolean isSupported(Context context) {
        return false;
    }

    public static final Completable startCommissioning(chip.devicecontroller.ChipClusters.OnOffCluster receiver) {
        return Completable.complete();
    }

    public static final Completable stopCommissioning(chip.devicecontroller.ChipClusters.OnOffCluster receiver) {
        return Completable.complete();
    }

    public static final Completable resetCommissioning(chip.devicecontroller.ChipClusters.OnOffCluster receiver) {
        return Completable.complete();
    }

    public static final Completable setLevel(chip.devicecontroller.ChipClusters.LevelControlCluster receiver, int level) {
        return Completable.complete();
    }

    public static final Completable setColor(chip.devicecontroller.ChipClusters.ColorControlCluster receiver, String color) {
        return Completable.complete();
    }

    public static final Single<Boolean> isCommissioning(chip.devicecontroller.ChipClusters.OnOffCluster receiver) {
        return Single.just(false);
    }

    public static final Single<Integer> getLevel(chip.devicecontroller.ChipClusters.LevelControlCluster receiver) {
        return Single.just(0);
    }

    public static final void clearState(Context context) {
    }
}
