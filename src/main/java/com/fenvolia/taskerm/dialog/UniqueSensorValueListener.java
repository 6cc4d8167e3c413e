/*
 * Collects distinct sensor readings and lists them in a TextBoxDialog, closing the dialog once
 * more than maxCount distinct readings have arrived. The seenValues list and textBoxRef are shared
 * with the creating code, which can read the collected readings after the dialog closes.
 */
package com.fenvolia.taskerm.dialog;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class UniqueSensorValueListener implements SensorEventListener {
    /**
     * Holds copies of each distinct reading in arrival order, and this listener only ever adds to
     * it.
     */
    final ArrayList<float[]> seenValues;
    /**
     * The number of distinct readings to allow before the dialog is closed.
     */
    final int maxCount;
    final Ref.ObjectRef textBoxRef;

    UniqueSensorValueListener(ArrayList<float[]> arrayList, int i, Ref.ObjectRef textBoxRef) {
        this.seenValues = arrayList;
        this.maxCount = i;
        this.textBoxRef = textBoxRef;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent != null) {
            float[] fArr = sensorEvent.values;
            if (fArr != null) {
                // The copy is what gets stored, so the recorded entry stays independent of the
                // event's own array.
                fArr = Arrays.copyOf(fArr, fArr.length);
                Intrinsics.checkExpressionValueIsNotNull(fArr, "java.util.Arrays.copyOf(this, size)");
                if (fArr != null) {
                    // ignore readings that were already seen
                    float[] match = null;
                    // Arrays.equals compares element by element, so readings match only when every
                    // component is equal.
                    for (float[] seen : this.seenValues) {
                        if (Arrays.equals(seen, fArr)) {
                            match = seen;
                            break;
                        }
                    }
                    if (match == null) {
                        this.seenValues.add(fArr);
                        // With maxCount 2, the first two distinct readings are shown as "1.0,2.0
                        // or 3.0,4.0". The third is still added, then finish is called without
                        // updating the text.
                        if (this.seenValues.size() > this.maxCount) {
                            ((TextBoxDialog) this.textBoxRef.element).finish();
                        } else {
                            ((TextBoxDialog) this.textBoxRef.element).setText(CollectionsKt.joinToString((Iterable) this.seenValues, (CharSequence) " or ", "", "", -1, "...", (Function1) FloatArrayStringFormatter.INSTANCE));
                        }
                    }
                }
            }
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }
}
