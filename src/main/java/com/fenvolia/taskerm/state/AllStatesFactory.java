/*
 * Zero-argument Kotlin function object that builds the collection of every known state;
 * StateRegistry hands its INSTANCE to a lazy holder, so create runs on first lookup rather than
 * when the class loads.
 */
package com.fenvolia.taskerm.state;

import kotlin.jvm.internal.Lambda;

import com.fenvolia.taskerm.state.general.StateGeneral;
import com.fenvolia.taskerm.state.matter.MatterLightState;
import com.fenvolia.taskerm.state.sensor.StateSensor;
import com.fenvolia.taskerm.state.sensor.StateSensorValue;
import com.fenvolia.taskerm.state.system.StateShizukuAvailable;
import com.fenvolia.taskerm.state.system.StateWorkProfile;

final class AllStatesFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final AllStatesFactory INSTANCE = new AllStatesFactory();

    public final StateCollection create() {
        // Each call builds fresh state objects, and the collection receives them in this order.
        return new StateCollection(
                new StateGeneral(),
                new StateSensor(),
                new StateSensorValue(),
                new MatterLightState(),
                new StateWorkProfile(),
                new StateShizukuAvailable()
        );
    }

    AllStatesFactory() {
        // Arity 0 matches the Function0 interface.
        super(0);
    }

    @Override
    public Object invoke() {
        return this.create();
    }
}
