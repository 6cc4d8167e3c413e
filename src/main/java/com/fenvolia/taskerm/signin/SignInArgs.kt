/*
 * Holds the options for one Google sign-in request and turns them into GoogleSignInOptions. Kotlin
 * callers use the named defaults, and Java callers use the mask constructor, which applies the
 * same defaults. toGoogleSignInOptions reads account, emailRequired, extraScopes and
 * serverClientId; label and pending are kept for other users of the object, and pending is the
 * only field that can change after construction.
 */
package com.fenvolia.taskerm.signin

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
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
    /** For Java callers of the default-argument form: bit i of mask set = argument i takes its default. */
    constructor(label: String?, account: String?, emailRequired: Boolean, extraScopes: Array<String>?, serverClientId: String?, pending: Boolean, mask: Int, marker: Any?) : this(
        if (mask and 1 != 0) null else label,
        if (mask and 2 != 0) null else account,
        mask and 4 == 0 && emailRequired,
        if (mask and 8 != 0 || extraScopes == null) arrayOf("https://www.googleapis.com/auth/userinfo.email") else extraScopes,
        if (mask and 16 != 0) null else serverClientId,
        mask and 32 == 0 && pending
    )

    /** The signed-in account's e-mail; throws SignInException when nobody is signed in. */
    fun getSignedInEmail(context: Context): String =
        GoogleSignIn.getLastSignedInAccount(context)?.email ?: throw SignInException("No account currently signed in")

    // The names Java callers use.
    val scopes get() = extraScopes
    fun isEmailRequired() = emailRequired

    /**
     * Always starts from DEFAULT_SIGN_IN with e-mail requested, then adds only what is set. For
     * example, account "a@x", emailRequired true, scopes [s1, s2] and serverClientId "" give
     * options with account name "a@x", a server auth code requested with "a@x" and force refresh,
     * scopes s1 and s2, and no ID token.
     */
    fun toGoogleSignInOptions(): GoogleSignInOptions {
        val builder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
        account?.let {
            // An empty account string is treated like null: no account name and no server auth
            // code.
            if (it.isNotEmpty()) {
                builder.setAccountName(it)
                if (emailRequired) {
                    builder.requestServerAuthCode(it, true)
                }
            }
        }
        // requestScopes takes a first Scope plus varargs, so the first element is split off. An
        // empty array requests no scopes beyond the defaults.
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
