/*
 * Writes the caller's value into the Global secure setting "airplane_mode_radios" through the
 * SecureSettingAction base. Each generic factory hook the base calls (input, editor, edit helper,
 * execute helper) forwards to a typed factory here. As a result, the args object, the
 * AirplaneRadiosEdit editor and the RadioListExecutor that runs the action all come from one
 * place.
 */
package com.fenvolia.taskerm.action.net;

import android.content.Context;
import android.os.Bundle;

import com.fenvolia.taskerm.action.setting.SecureSettingAction;
import com.fenvolia.taskerm.helper.ActionEditHelper2;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;
import com.fenvolia.taskerm.securesettings.SecureSettingType;
import com.fenvolia.taskerm.securesettings.SecureSettingWrite;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;

public final class AirplaneRadiosSetting extends SecureSettingAction {
    private final int settingId = 5139;

    public Integer getSettingId() {
        return this.settingId;
    }

    @Override
    public SecureSettingWrite createSecureSettings(Context context, String value) {
        // The value string is passed through unchanged; every other constructor argument is fixed,
        // so only the value differs between writes.
        return new SecureSettingWrite(SecureSettingType.Global, "airplane_mode_radios", value, false, 0, 0, 48, null);
    }

    public AirplaneRadiosArgs createArgs() {
        return new AirplaneRadiosArgs(null, null, null, null, null, 31, null);
    }

    public AirplaneRadiosEdit createEdit(ActionEdit actionEdit) {
        return new AirplaneRadiosEdit(actionEdit, this);
    }

    /**
     * Only the service, the action and this setting reach the executor; the task variables bundle
     * is not passed on.
     */
    public RadioListExecutor createAction(ExecuteService service, TaskerAction action, Bundle taskVars) {
        return new RadioListExecutor(service, action, this);
    }

    public AirplaneRadiosSetting() {
        // The spec declares five argument entries of identical shape, labelled by the bluetooth
        // status, cell, NFC, Wi-Fi and WiMAX strings in that order.
        super(new ActionSpec(323, R.string.an_airplane_radios, 80, 1, "airplane_radios", 3, R.string.an_bluetooth_status, "", 0, 1, 3, R.string.pl_cell, "", 0, 1, 3, R.string.pl_nfc, "", 0, 1, 3, R.string.pl_wifi, "", 0, 1, 3, R.string.pl_wimax, "", 0, 1));
    }

    @Override
    public Object createInput() {
        return createArgs();
    }

    @Override
    public Object createEdit(Object edit) {return createEdit((ActionEdit) edit);}

    @Override
    public ActionEditHelper2 createEditHelper(HasArgsEdit hasArgsEdit) {
        // The cast means any HasArgsEdit that is not an ActionEdit fails here with a
        // ClassCastException.
        return createEdit((ActionEdit) hasArgsEdit);
    }

    @Override
    public TaskerActionExecutor createExecuteHelper(ExecuteService service, TaskerAction action, Bundle taskVars) {
        return createAction(service, action, taskVars);
    }
}
