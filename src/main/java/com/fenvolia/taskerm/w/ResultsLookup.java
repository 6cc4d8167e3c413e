/*
 * Function0 that returns the string list stored under "results_recognition" in a Bundle.
 */
package com.fenvolia.taskerm.w;

import android.os.Bundle;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ResultsLookup extends Lambda implements Function0 {
    final Bundle source;

    public Object invoke() {
        return getResults();
    }

    public final ArrayList<String> getResults() {
        Bundle bundle = this.source;
        // A null Bundle gives null, as does a missing key through Bundle.getStringArrayList.
        return bundle != null ? bundle.getStringArrayList("results_recognition") : null;
    }

    ResultsLookup(Bundle source) {
        super(0);
        this.source = source;
    }

}
