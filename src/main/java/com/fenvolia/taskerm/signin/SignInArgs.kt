package com.fenvolia.taskerm.signin

import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope

class SignInArgs(
    val label: String? = null,
    val account: String? = null,
    val emailRequired: Boolean = false,
    val extraScopes: Array<String> = arrayOf("https://www.googleapis.com/auth/userinfo.email"),
    val serverClientId: String? = null,
    var pending: Boolean = false
) {
    fun toGoogleSignInOptions(): GoogleSignInOptions {
        val builder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
        // A null or empty account is skipped. The second call is made only when emailRequired is
        // true.
        account?.let {
            if (it.isNotEmpty()) {
                builder.setAccountName(it)
                if (emailRequired) {
                    builder.requestServerAuthCode(it, true)
                }
            }
        }
        // The first scope is passed on its own and the rest as varargs, so three scopes give one
        // plus two. An empty array adds no scopes.
        if (extraScopes.isNotEmpty()) {
            builder.requestScopes(Scope(extraScopes.first()), *extraScopes.drop(1).map { Scope(it) }.toTypedArray())
        }
        serverClientId?.let {
            if (it.isNotEmpty()) {
                builder.requestIdToken(it)
            }
        }
        return builder.build()
    }
}
