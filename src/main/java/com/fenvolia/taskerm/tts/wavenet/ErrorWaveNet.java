package com.fenvolia.taskerm.tts.wavenet;

import androidx.annotation.Keep;

import com.fenvolia.taskerm.util.ErrorInfo;

/**
 * The error body of the Google Cloud Text-to-Speech API, {"error": {"code": 400, "message":
 * "..."}}, and the failure of a WaveNet request that had no such body.
 */
@Keep
public final class ErrorWaveNet implements ErrorInfo {
    private final Error error;

    public ErrorWaveNet(Error error) {
        this.error = error;
    }

    public final Error getError() {
        return this.error;
    }

    @Override
    public Throwable getThrowable() {
        return null;
    }

    /**
     * For example "API key not valid. (Code 400)"; an error without a code is just its message.
     */
    @Override
    public String getErrorMessage() {
        if (this.error == null || this.error.getMessage() == null) {
            return "Unknown WaveNet Error";
        }
        return this.error.getCode() == null ? this.error.getMessage() : this.error.getMessage() + " (Code " + this.error.getCode() + ")";
    }

    @Keep
    public static final class Error {
        private final Integer code;
        private final String message;

        public Error(Integer code, String message) {
            this.code = code;
            this.message = message;
        }

        public final Integer getCode() {
            return this.code;
        }

        public final String getMessage() {
            return this.message;
        }
    }
}
