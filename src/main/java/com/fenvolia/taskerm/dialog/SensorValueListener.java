/*
 * Listens for sensor events and shows each reading, with zero components dropped, in a
 * TextBoxDialog. It also stores the reading in one of two shared slots. The four Ref holders are
 * shared with the code that builds the listener: isFirst picks the slot, and textBoxRef must hold
 * the dialog before the first event arrives.
 */
package com.fenvolia.taskerm.dialog;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;

public final class SensorValueListener implements SensorEventListener {
    /**
     * Read on every event, so the owner can switch later readings from firstValues to secondValues
     * by flipping it.
     */
    final Ref.BooleanRef isFirst;
    final Ref.ObjectRef firstValues;
    final Ref.ObjectRef secondValues;
    final Ref.ObjectRef textBoxRef;

    SensorValueListener(Ref.BooleanRef isFirst, Ref.ObjectRef firstValues, Ref.ObjectRef secondValues, Ref.ObjectRef textBoxRef) {
        this.isFirst = isFirst;
        this.firstValues = firstValues;
        this.secondValues = secondValues;
        this.textBoxRef = textBoxRef;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        float[] fArr;
        // A null event or a null values array stores null in the chosen slot and shows "No Value".
        if (sensorEvent == null || (fArr = sensorEvent.values) == null) {
            fArr = null;
        } else {
            // keep only the non-zero readings
            Collection<Float> arrayList = new ArrayList<>();
            for (float value : fArr) {
                if (value != 0.0f) {
                    arrayList.add(value);
                }
            }
            // The values {0.0, 9.8, 0.0} become {9.8}. An all-zero reading becomes an empty array,
            // which shows as "" rather than "No Value".
            fArr = CollectionsKt.toFloatArray(arrayList);
        }
        String text;
        // Each event overwrites the chosen slot, so it holds only the latest reading.
        if (this.isFirst.element) {
            this.firstValues.element = fArr;
        } else {
            this.secondValues.element = fArr;
        }
        TextBoxDialog textBoxDialog = (TextBoxDialog) this.textBoxRef.element;
        // Shows one value per line with no rounding. The -1 limit disables truncation.
        if (fArr == null || (text = ArraysKt.joinToString(fArr, (CharSequence) "\n", "", "", -1, "...", null)) == null) {
            text = "No Value";
        }
        textBoxDialog.setText(text);
    }

    /**
     * Accuracy changes are ignored, and only readings matter.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }
}
