package com.fenvolia.taskerm.util

// Kotlin shorthands for building results, and the names some callers use for result types.

typealias SimpleResultSuccessWithPayload<T> = ResultSuccessWithPayload<T>

typealias SimpleResultWithPayload<T, E> = TaskResult<T, E>

fun resultError(message: String?): SimpleResultError = SimpleResultError(message)

fun resultError(error: ErrorInfo): TaskResult<Any?, ErrorInfo> = ResultFactory.errorPayload(error)

fun errorResult(message: String?): SimpleResultError = SimpleResultError(message)

fun simpleResultErrorOf(message: String?): SimpleResultError = SimpleResultError(message)

fun String.toError(): SimpleResultError = SimpleResultError(this)

fun String.toResultError(): SimpleResultError = SimpleResultError(this)

fun String.toFailure(): TaskResult<Any, MessageError> = ResultFactory.failure(this)

fun <T> resultSuccess(payload: T): TaskResult<T, MessageError> = ResultFactory.success(payload)

fun <T> T.toSimpleResult(): TaskResult<T, MessageError> = ResultFactory.success(this)
