/*
 * Marker interface whose default helper always reports API version 0.
 */
package com.fenvolia.taskerm.tether;

interface ApiVersion0 extends ApiVersioned {
    public final class ApiVersion0Defaults {
        public static int getApiVersion(ApiVersion0 apiVersion0) {
            return 0;
        }
    }
}
