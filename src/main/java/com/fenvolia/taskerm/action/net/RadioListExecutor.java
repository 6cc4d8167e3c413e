/*
 * Builds a comma-separated list of the radios selected in AirplaneRadiosArgs and hands it to the
 * inherited secure setting executor through applyString.
 */
package com.fenvolia.taskerm.action.net;

import com.fenvolia.taskerm.action.setting.SecureSettingAction;
import com.fenvolia.taskerm.helper.actions.execute.SecureSettingExecutor;
import com.fenvolia.taskerm.util.SimpleResult;

import java.util.ArrayList;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.TaskerAction;

public final class RadioListExecutor extends SecureSettingExecutor<AirplaneRadiosArgs> {
    public RadioListExecutor(ExecuteService executeService, TaskerAction action, SecureSettingAction<AirplaneRadiosArgs> base) {
        super(executeService, action, base, null, 8, null);
    }

    @Override
    public SimpleResult runAction(AirplaneRadiosArgs input) {
        final ArrayList names = new ArrayList();
        RadioNameCollector collector = new RadioNameCollector(names);
        // Names are added in this fixed order, and a null or false flag leaves its name out.
        collector.addIfEnabled("bluetooth", input.getBluetooth());
        collector.addIfEnabled("nfc", input.getNfc());
        collector.addIfEnabled("wifi", input.getWifi());
        collector.addIfEnabled("wimax", input.getWimax());
        collector.addIfEnabled("cell", input.getCell());
        // A limit of -1 means no truncation, so the ellipsis never appears; with bluetooth and
        // wifi set the result is "bluetooth,wifi", and with none set it is empty.
        return applyString(kotlin.collections.CollectionsKt.joinToString((Iterable) names, (CharSequence) ",", "", "", -1, "...", null));
    }
}
