/*
 * Models a JSON error body as nested immutable objects. The wrapper holds one Error, which has a
 * numeric code, a top-level message and an array of per-item details. getErrorMessage gives the
 * top-level message directly. All fields are final and set only through the constructors.
 */
package com.fenvolia.taskerm.retrofit;

/**
 * The error body of a Google-style API: {"error": {"errors": [...], "code": ..., "message": ...}}.
 */
public class ErrorGoogleAPI {
    private final Error error;

    public ErrorGoogleAPI(Error error) {
        this.error = error;
    }

    public final Error getError() {
        return this.error;
    }

    public String getErrorMessage() {
        // A body with no "error" object gives null here rather than throwing.
        return this.error == null ? null : this.error.getMessage();
    }

    public static final class Error {
        /**
         * getErrors returns this array as it is, so a caller that changes it changes this object.
         */
        private final ErrorFromList[] errors;
        private final int code;
        private final String message;

        public Error(ErrorFromList[] errors, int code, String message) {
            this.errors = errors;
            this.code = code;
            this.message = message;
        }

        public final ErrorFromList[] getErrors() {
            return this.errors;
        }

        public final int getCode() {
            return this.code;
        }

        public final String getMessage() {
            return this.message;
        }
    }

    /**
     * One element of the "errors" array. It says which domain and reason produced the failure, and
     * optionally where in the request it occurred.
     */
    public static final class ErrorFromList {
        private final String domain;
        private final String reason;
        private final String message;
        private final String locationType;
        private final String location;

        public ErrorFromList(String domain, String reason, String message, String locationType, String location) {
            this.domain = domain;
            this.reason = reason;
            this.message = message;
            this.locationType = locationType;
            this.location = location;
        }

        public final String getDomain() {
            return this.domain;
        }

        public final String getReason() {
            return this.reason;
        }

        public final String getMessage() {
            return this.message;
        }

        public final String getLocationType() {
            return this.locationType;
        }

        public final String getLocation() {
            return this.location;
        }
    }
}
