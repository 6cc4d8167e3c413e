package com.fenvolia.taskerm.state.matter;

import android.content.Context;

import com.fenvolia.oldtaskercompat.matter.MatterStorage;

import net.ixletro.android.taskerm.MonitorService;
import net.ixletro.android.taskerm.ProjectScene;
import net.ixletro.android.taskerm.State;

/**
 * What the Matter Light state's monitor does. The state holds while at least one of the devices
 * that the input names (by id or name) is among the stored Matter devices; watching needs Matter
 * support on this device.
 */
final class MatterLightMonitorHelper {
    private final MatterLightState state;

    MatterLightMonitorHelper(MatterLightState state) {
        this.state = state;
    }

    boolean isSatisfied(MonitorService service) {
        return MatterStorage.isSupported((Context) service);
    }

    boolean matchesCondition(MonitorService context, MatterLightInput input, State hasArguments) {
        String idOrName = input.getDeviceIdsOrNames();
        return idOrName != null && !MatterStorage.findDevicesByIdOrName((Context) context, idOrName).isEmpty();
    }

    /** A profile's condition needs nothing of its own started; it is checked at once. */
    boolean isConditionMet(MonitorService service, ProjectScene profile, State state, MatterLightInput input) {
        service.requestStateCheck(Integer.valueOf(this.state.getCode()));
        return true;
    }

    /** Nothing is held for the service or a profile, so stopping has nothing to release. */
    void stopMonitoring(MonitorService service) {
    }

    void handleMonitorEvent(MonitorService service, ProjectScene profile, State state, MatterLightInput input) {
    }
}
