/*
 * Marker interface whose default helper always reports API version 1.
 */
package com.fenvolia.taskerm.tether;

interface ApiVersion1 extends ApiVersioned {
    public final class ApiVersion1Defaults {
        public static int getApiVersion(ApiVersion1 apiVersion1) {
            return 1;
        }
    }
}
