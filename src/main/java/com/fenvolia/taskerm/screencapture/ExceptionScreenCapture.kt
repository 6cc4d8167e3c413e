package com.fenvolia.taskerm.screencapture

/** A screen recording that couldn't start or failed while running. */
class ExceptionScreenCapture(message: String) : Exception(message)
