/*
 * A HeaderModifier that carries one header name/value pair and writes it into the given map when
 * applyHeaders runs.
 */
package com.fenvolia.taskerm.net.auth;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class HeaderAuth extends HeaderModifier {
    final Pair<String, String> headerValue;

    HeaderAuth(Pair<String, String> headerValue) {
        this.headerValue = headerValue;
    }

    @Override
    public void applyHeaders(HashMap<String, String> hashMap) {
        Intrinsics.checkParameterIsNotNull(hashMap, "headers");
        // put replaces any value already stored under the same header name.
        hashMap.put(this.headerValue.getFirst(), this.headerValue.getSecond());
    }
}
