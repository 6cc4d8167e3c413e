/*
 * Maps each kind of request body to its MIME type string, read through getDataType. For example,
 * form gives application/x-www-form-urlencoded.
 */
package com.fenvolia.taskerm.net.auth;

import kotlin.jvm.internal.Intrinsics;

public enum ContentType {
    json("application/json"),
    form("application/x-www-form-urlencoded");
    
    private final String dataType;

    private ContentType(String dataType) {
        Intrinsics.checkParameterIsNotNull(dataType, "dataType");
        this.dataType = dataType;
    }

    public final String getDataType() {
        return this.dataType;
    }
}
