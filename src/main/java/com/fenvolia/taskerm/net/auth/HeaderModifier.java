/*
 * Base type for objects that edit a request's header map. The default applyHeaders only checks the
 * map for null and changes nothing.
 */
package com.fenvolia.taskerm.net.auth;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class HeaderModifier {
    public void applyHeaders(HashMap<String, String> headers) {
        Intrinsics.checkParameterIsNotNull(headers, "headers");
    }
}
