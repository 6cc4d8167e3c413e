/*
 * Turns an Android Sensor into a DialogItem with no icon, labelled by ExtensionsKt.getSensorLabel.
 */
package com.fenvolia.taskerm.dialog;

import android.hardware.Sensor;

import com.fenvolia.taskerm.util.ExtensionsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SensorNameMapper extends Lambda implements Function1 {
    public static final SensorNameMapper INSTANCE = new SensorNameMapper();

    public final DialogItem toDialogItem(Sensor sensor) {
        // Throws when the sensor is null, before the label is looked up.
        Intrinsics.checkExpressionValueIsNotNull(sensor, "it");
        String label = ExtensionsKt.getSensorLabel(sensor);
        return new DialogItem(label, null, false, 6, null);
    }

    SensorNameMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object input) {
        return toDialogItem((Sensor) input);
    }
}
