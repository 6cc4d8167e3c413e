/*
 * Carries a Google Drive error as an ErrorGoogleAPI and an ErrorInfo. The String constructor wraps
 * a local message as a one-entry error list with code 0. getThrowable always returns null.
 */
package com.fenvolia.taskerm.google.drive.io

import com.fenvolia.taskerm.retrofit.ErrorGoogleAPI
import com.fenvolia.taskerm.util.ErrorInfo

data class ErrorPayloadGoogleDrive(val errorTasker: ErrorGoogleAPI.Error?) :
    ErrorGoogleAPI(errorTasker), ErrorInfo {
    constructor(error: String) : this(
        ErrorGoogleAPI.Error(
            arrayOf(
                ErrorGoogleAPI.ErrorFromList(
                    "local",
                    "local error",
                    error,
                    null,
                    null
                )
            ),
            0,
            error
        )
    )

    override fun getThrowable(): Throwable? = null
}
