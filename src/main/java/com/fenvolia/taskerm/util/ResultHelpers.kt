package com.fenvolia.taskerm.util

// Kotlin shorthands for building results, and the names some callers use for result types.

typealias SimpleResultSuccessWithPayload<T> = ResultSuccessWithPayload<T>

typealias SimpleResultWithPayload<T, E> = TaskResult<T, E>

fun resultError(message: String?): SimpleResultError = SimpleResultError(message)

fun resultError(error: ErrorInfo): TaskResult<Any?, ErrorInfo> = ResultFactory.errorPayload(error)

fun errorResult(message: String?): SimpleResultError = SimpleResultError(message)

fun simpleResultErrorOf(message: String?): SimpleResultError = SimpleResultError(message)

fun String.toError(): SimpleResultError = SimpleResultError(this)

/** The action failed with this message. */
fun failure(message: String?): SimpleResultError = SimpleResultError(message)

fun String.toResultError(): SimpleResultError = SimpleResultError(this)

fun String.toFailure(): TaskResult<Any, MessageError> = ResultFactory.failure(this)

fun <T> resultSuccess(payload: T): TaskResult<T, MessageError> = ResultFactory.success(payload)

fun <T> T.toSimpleResult(): TaskResult<T, MessageError> = ResultFactory.success(this)

/** This message as an error result, e.g. `return "No input".errorResult`. */
val String.errorResult: SimpleResultError get() = SimpleResultError(this)

/** A success whose output is these values, for the executor to store as variables. */
val com.fenvolia.taskerm.inputoutput.output.OutputWriter.result: TaskResult<com.fenvolia.taskerm.inputoutput.output.OutputWriter, MessageError> get() = ResultFactory.success(this)
