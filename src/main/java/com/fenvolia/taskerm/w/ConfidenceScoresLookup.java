/*
 * Function0 that returns the float array stored under "confidence_scores" in a Bundle.
 */
package com.fenvolia.taskerm.w;

import android.os.Bundle;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ConfidenceScoresLookup extends Lambda<float[]> implements Function0<float[]> {
    final Bundle source;

    public float[] invoke() {
        return getConfidenceScores();
    }

    public final float[] getConfidenceScores() {
        Bundle bundle = this.source;
        // A null Bundle gives null, as does a missing key through Bundle.getFloatArray.
        return bundle != null ? bundle.getFloatArray("confidence_scores") : null;
    }

    ConfidenceScoresLookup(Bundle source) {
        super(0);
        this.source = source;
    }

}
