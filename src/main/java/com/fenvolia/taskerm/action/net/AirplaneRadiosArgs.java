/*
 * Holds the five nullable on/off arguments of Airplane Radios as a mutable bean. Each getter
 * carries a TaskerInputField argument number, from 0 for bluetooth to 4 for wimax, which maps it
 * to its action argument. A null value means the argument is unset.
 */
package com.fenvolia.taskerm.action.net;

import com.fenvolia.taskerm.helper.actions.execute.InputSetting;
import com.fenvolia.taskerm.inputoutput.TaskerInputField;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Arguments of Airplane Radios, in argument order: whether bluetooth, cell, nfc, wifi and wimax
 * are turned off in airplane mode.
 */
public final class AirplaneRadiosArgs implements InputSetting {
    private Boolean bluetooth;
    private Boolean cell;
    private Boolean nfc;
    private Boolean wifi;
    private Boolean wimax;

    /**
     * Stores each value as given, nulls included, with no checks.
     */
    public AirplaneRadiosArgs(Boolean bluetooth, Boolean cell, Boolean nfc, Boolean wifi, Boolean wimax) {
        this.bluetooth = bluetooth;
        this.cell = cell;
        this.nfc = nfc;
        this.wifi = wifi;
        this.wimax = wimax;
    }

    // Bit i of the mask leaves argument i at its default, null.
    public AirplaneRadiosArgs(Boolean bluetooth, Boolean cell, Boolean nfc, Boolean wifi, Boolean wimax, int mask, DefaultConstructorMarker marker) {
        // Example: mask 5 (binary 00101) sets bluetooth and nfc to null and keeps the given cell,
        // wifi and wimax. The marker argument is never read.
        this((mask & 1) != 0 ? null : bluetooth, (mask & 2) != 0 ? null : cell, (mask & 4) != 0 ? null : nfc, (mask & 8) != 0 ? null : wifi, (mask & 16) != 0 ? null : wimax);
    }

    @TaskerInputField(argNo = 0)
    public Boolean getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(Boolean bluetooth) {
        this.bluetooth = bluetooth;
    }

    @TaskerInputField(argNo = 1)
    public Boolean getCell() {
        return cell;
    }

    public void setCell(Boolean cell) {
        this.cell = cell;
    }

    @TaskerInputField(argNo = 2)
    public Boolean getNfc() {
        return nfc;
    }

    public void setNfc(Boolean nfc) {
        this.nfc = nfc;
    }

    @TaskerInputField(argNo = 3)
    public Boolean getWifi() {
        return wifi;
    }

    public void setWifi(Boolean wifi) {
        this.wifi = wifi;
    }

    @TaskerInputField(argNo = 4)
    public Boolean getWimax() {
        return wimax;
    }

    public void setWimax(Boolean wimax) {
        this.wimax = wimax;
    }
}
