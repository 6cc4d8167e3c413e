package com.fenvolia.taskerm.retrofit

/**
 * The error body of a Google-style API: {"error": {"errors": [...], "code": ..., "message": ...}}.
 */
open class ErrorGoogleAPI(val error: Error?) {
    val errorMessage: String?
        get() = error?.message

    class Error(val errors: Array<ErrorFromList>?, val code: Int, val message: String?)

    class ErrorFromList(
        val domain: String?,
        val reason: String?,
        val message: String?,
        val locationType: String?,
        val location: String?
    )
}
