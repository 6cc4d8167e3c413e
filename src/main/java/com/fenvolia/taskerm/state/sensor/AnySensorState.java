/*
 * Editor helper for a state configured by picking any device sensor. edit runs a sensor picker
 * through RxHelper and records the chosen sensor's name against the edited argument index. It then
 * fetches that sensor's values and, if any come back, stores them on the condition and marks it
 * runnable. Argument support, enablement, per-index sensor type lists and validation all go to a
 * HelperAnySensor created lazily by the shared factory.
 */
package com.fenvolia.taskerm.state.sensor;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;

import com.fenvolia.taskerm.configurable.HelperAnySensor;
import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.PickedSensor;
import com.fenvolia.taskerm.event.sensor.InputAnySensor;
import com.fenvolia.taskerm.helper.HelperActivityActionEdit;
import com.fenvolia.taskerm.helper.actions.IndexedHasArgs;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.state.StateHelper;
import com.fenvolia.taskerm.util.SimpleResult;

import java.util.Arrays;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.State;
import net.ixletro.android.taskerm.StateEdit;
import net.ixletro.android.taskerm.ValueList;

public final class AnySensorState extends StateHelper<InputAnySensor> {

    /**
     * Holds the HelperAnySensor, which is created on the first getHelperEditAnySensor call.
     */
    private final Lazy helperEditAnySensorLazy;

    @Override
    public void edit(final IndexedHasArgs<State> args, final HelperActivityActionEdit<?, ?, ?, ?, ?> helperActivityActionEdit, InputAnySensor input) {
        // Wrapped as a Function0 so RxHelper can run the blocking dialog calls below with the edit
        // context.
        final class SensorPickAction extends Lambda implements Function0 {

            public final void pick() {
                // blockingGet waits for the dialog to finish. A null result means nothing was
                // picked, and nothing is changed.
                final PickedSensor result = DialogHelper.pickAnySensor(AnySensorState.this.getContext(), false).blockingGet();
                if (result == null) {
                    return;
                }
                Sensor it = result.getSensor();
                final String name = result.getSensorString();
                // The name is stored before the values are fetched, so a sensor that returns no
                // values still counts as selected.
                AnySensorState.this.setSelectedConfigurable(args.getIndex(), name);
                // Fetching values needs an Activity, so getStateEdit must return one or the cast
                // throws.
                final ValueList sensorValues = DialogHelper.getSensorValues((Activity) AnySensorState.this.getStateEdit(), it, "as_values").blockingGet();
                // An empty list leaves the earlier values and runnable state as they were.
                if (sensorValues.size() > 0) {
                    args.getHasArgs().setValues(sensorValues);
                    AnySensorState.this.setRunnable(args.getHasArgs());
                }
            }


            @Override
            public Object invoke() {
                this.pick();
                return Unit.INSTANCE;
            }



            SensorPickAction() {
                super(0);
            }
        }

        RxHelper.runInBackgroundWithContext((Context) this.getStateEdit(), (Function0) (new SensorPickAction()));
    }

    @Override
    public boolean hasArgs(int index) {
        return this.getHelperEditAnySensor().isIndexSupported(index);
    }

    @Override
    public void onArgValueChanged(final int index, int sensorType) {
        // The helper maps the index and chosen type to an array of sensor types. A null result
        // means there is nothing to set.
        Integer[] sensorTypes = this.getHelperEditAnySensor().getSensorTypes(index, sensorType);
        if (sensorTypes != null) {
            Integer[] boxedTypes = sensorTypes;
            // Unboxed to int[]. A null element in the Integer array would throw during unboxing.
            int[] sensorTypesInt = ArraysKt.toIntArray(boxedTypes);
            // setValues receives a fresh copy of the unboxed array.
            this.setValues(Arrays.copyOf(sensorTypesInt, sensorTypesInt.length));
        }

    }

    @Override
    public boolean isArgEnabled(final int index) {

        // Passed as a supplier so the helper can read the current input when it evaluates the
        // index, rather than a value captured earlier.
        final class ConditionSupplier extends Lambda implements Function0 {

            public final InputAnySensor create() {
                return AnySensorState.this.getInput();
            }

            @Override
            public Object invoke() {
                return this.create();
            }

            ConditionSupplier() {
                super(0);
            }
        }

        return this.getHelperEditAnySensor().isIndexValid(index, (Function0) (new ConditionSupplier()));
    }

    @Override
    protected SimpleResult validateInput(InputAnySensor inputFromActivity) {
        return this.getHelperEditAnySensor().validate(inputFromActivity);
    }

    private HelperAnySensor getHelperEditAnySensor() {
        Lazy lazy = this.helperEditAnySensorLazy;
        return (HelperAnySensor) lazy.getValue();
    }


    public AnySensorState(StateEdit stateEdit, StateSensorValue stateAnySensor) {
        super(stateEdit, stateAnySensor);
        // The shared factory singleton is the initializer, so each AnySensorState gets its own
        // helper on first use.
        this.helperEditAnySensorLazy = LazyKt.lazy((Function0) HelperAnySensorFactory.INSTANCE);
    }
}
