package com.fenvolia.taskerm.signin

import com.google.android.gms.auth.api.signin.GoogleSignInOptions

/** The shared sign-in options with no extra account, scopes or client id. */
fun getSignInOptionsBasic(): GoogleSignInOptions = SignInOptionsKt.getSignInOptionsBasic2()
