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
        val builder = GoogleSignInOptions.Builder(GoogleSignInOptions.f).b()
        // A null or empty account is skipped. The second call is made only when emailRequired is
        // true.
        account?.let {
            if (it.isNotEmpty()) {
                builder.a(it)
                if (emailRequired) {
                    builder.a(it, true)
                }
            }
        }
        // The first scope is passed on its own and the rest as varargs, so three scopes give one
        // plus two. An empty array adds no scopes.
        if (extraScopes.isNotEmpty()) {
            builder.a(Scope(extraScopes.first()), *extraScopes.drop(1).map { Scope(it) }.toTypedArray())
        }
        serverClientId?.let {
            if (it.isNotEmpty()) {
                builder.b(it)
            }
        }
        return builder.build()
    }
}
