/*
 * Implements ToggleController for battery saver mode. The current state is read from the global
 * setting "low_power", and a change is requested through the voice assistant service on Nougat or
 * later. Waiting for a state goes to ToggleController's default implementation, which is given
 * this controller.
 */
package com.fenvolia.taskerm.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;

import com.fenvolia.taskerm.action.ToggleController;
import com.fenvolia.taskerm.action.ToggleState;
import com.fenvolia.taskerm.assistant.ServiceVoiceInteractionTasker;
import com.fenvolia.taskerm.assistant.VoiceAssistantRequest;
import com.fenvolia.taskerm.assistant.VoiceAssistantRequestBatterySaverMode;
import com.fenvolia.taskerm.securesettings.SecureSettingsKt;

import io.reactivex.Completable;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;

public final class BatterySaverAction implements ToggleController {
    final private Context context;

    public BatterySaverAction(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    /**
     * Only adds the null check on action, then forwards every argument unchanged to the shared
     * default together with this instance.
     */
    @Override
    public Completable waitForState(boolean state, TaskerAction action, long debounceDelay, long checkFrequency, long checkTimeout) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        return ToggleController.DefaultImpls.waitForState(this, state, action, debounceDelay, checkFrequency, checkTimeout);
    }

    @TargetApi(value = 23)
    @Override
    public SimpleResult waitForToggleState(boolean state, ToggleState input, CoroutineScope coroutineScope, Bundle taskVars, TaskerAction action) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        Intrinsics.checkParameterIsNotNull(coroutineScope, "coroutineScope");
        Intrinsics.checkParameterIsNotNull(taskVars, "taskVars");
        Intrinsics.checkParameterIsNotNull(action, "action");
        // On Nougat or later the wanted state is sent as a VoiceAssistantRequestBatterySaverMode,
        // labelled with the battery saver string resource. Earlier versions get an error result
        // and nothing is attempted. input, coroutineScope and taskVars are null-checked but not
        // otherwise used.
        return SdkVersion.isNougatOrLater() ? ServiceVoiceInteractionTasker.Companion.requestWithAssistant(context, R.string.an_battery_saver_mode, (VoiceAssistantRequest) new VoiceAssistantRequestBatterySaverMode(state)) : (SimpleResult) ResultFactory.createError("Can't use Battery Saver Mode action on Marshmallow or below");
    }

    @Override
    public boolean isToggled(TaskerAction action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        // The mode counts as on only when the setting reads exactly "1". Any other value,
        // including a null from getGlobalSetting, counts as off.
        return Intrinsics.areEqual((Object) SecureSettingsKt.getGlobalSetting(context, "low_power"), (Object) "1");
    }

}
