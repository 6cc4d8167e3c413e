package com.fenvolia.taskerm.signin

/** Signing in to the Google account, or getting a token for it, failed. */
class SignInException(message: String?) : RuntimeException(message)
