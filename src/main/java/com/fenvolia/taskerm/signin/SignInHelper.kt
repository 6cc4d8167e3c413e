/*
 * Wraps Google sign-in, sign-out and OAuth token fetching in RxJava Singles. Token requests end in
 * getToken, which on failure can post a notification whose tap runs ActionGoogleSignIn with the
 * request's args marked pending. signIn tries three steps in order: a token check on the last
 * signed-in account, a silent client sign-in, then an interactive sign-in that first signs out.
 * Most methods run inside fromCallableInBackground and wait on inner Singles with blockingGet, so
 * those inner steps run in that callable.
 */
package com.fenvolia.taskerm.signin

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import com.google.android.gms.common.api.CommonStatusCodes
import com.fenvolia.taskerm.net.toParameterMap
import com.fenvolia.taskerm.notification.NotificationChannelInfo
import com.fenvolia.taskerm.notification.NotificationDrawableIcon
import com.fenvolia.taskerm.notification.NotificationInfo2
import com.fenvolia.taskerm.notification.NotificationIntentConfig
import com.fenvolia.taskerm.rx.deferSingle
import com.fenvolia.taskerm.rx.fromCallableInBackground
import com.fenvolia.taskerm.util.SdkVersion
import com.fenvolia.taskerm.util.SimpleResultError
import com.fenvolia.taskerm.util.SimpleResultSuccessWithPayload
import com.fenvolia.taskerm.util.SuccessResult
import com.fenvolia.taskerm.util.appIcon
import com.fenvolia.taskerm.util.appName
import com.fenvolia.taskerm.util.canPostNotifications
import com.fenvolia.taskerm.util.getString
import com.fenvolia.taskerm.util.singleVoid
import com.fenvolia.taskerm.util.toSingle
import io.reactivex.Single
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerLog

class SignInHelper {

    companion object {

        /** The sign-in asked for when a caller needs no particular scopes. */
        @JvmField
        val defaultArgs = SignInArgs()

        /**
         * Yields null when no account is signed in; isSignedIn, hasSignedInAccount and
         * getAccountEmail all build on this.
         */
        fun getLastSignedInAccount(context: Context) =
            GoogleSignIn.getLastSignedInAccount(context)

        @JvmStatic
        fun isSignedIn(context: Context): Boolean =
            getLastSignedInAccount(context) != null

        fun hasSignedInAccount(context: Context) =
            getLastSignedInAccount(context) != null

        fun getAccountEmail(context: Context): String {
            val account = getLastSignedInAccount(context)
            return account?.email ?: throw SignInException("No account currently signed in")
        }

        /**
         * The scopes are joined with spaces behind "oauth2:", so ["a", "b"] requests "oauth2:a b".
         * An empty array falls back to the userinfo.email scope. The Single emits the token
         * string.
         */
        fun getToken(
            context: Context,
            account: String,
            postNotificationOnFailure: Boolean,
            scopes: Array<String>
        ) = fromCallableInBackground {
            val scopesJoined = scopes.joinToString(" ")
            val scopesToUse =
                if (scopesJoined.isEmpty()) "https://www.googleapis.com/auth/userinfo.email" else scopesJoined
            try {
                com.google.android.gms.auth.GoogleAuthUtil.getToken(
                    context,
                    account,
                    "oauth2:$scopesToUse"
                )
            } catch (ex: Exception) {
                // A notification is posted only when the caller asks for one and the app may post
                // notifications. The exception message says whether one was posted.
                val postedNotification =
                    postNotificationOnFailure && context.canPostNotifications
                if (postedNotification) {
                    // The notification carries only the scopes, with other args left at their
                    // defaults. Show is awaited so the notification is up before the error is
                    // thrown.
                    createAuthNotification(
                        context,
                        SignInArgs(extraScopes = scopes)
                    ).show().blockingGet()
                }
                throw SignInException("Can't get token for ${account}.${if (postedNotification) " Notification posted asking for authorization" else ""} ")
            }
        }

        /**
         * With no signed-in account, this posts the auth notification without checking
         * canPostNotifications, and then fails. Otherwise it fetches a token for that account's
         * e-mail, with a notification on failure.
         */
        fun getTokenForArgs(context: Context, args: SignInArgs) =
            fromCallableInBackground {
                val email = getLastSignedInAccount(context)?.email
                    ?: run {
                        createAuthNotification(context, args).show().blockingGet()
                        throw SignInException("No account currently signed in")
                    }
                getToken(context, email, true, args.extraScopes).blockingGet()
            }
        /**
         * The token goes through toParameterMap and is copied into a new HashMap.
         */
        fun getTokenMap(context: Context, args: SignInArgs) =
            getTokenForArgs(context, args).map { it.toParameterMap().toMap(hashMapOf()) }
        fun getTokenMapByAccount(
            context: Context,
            account: String,
            postNotificationOnFailure: Boolean,
            scopes: Array<String>
        ) = getToken(context, account, postNotificationOnFailure, scopes).map {
            it.toParameterMap().toMap(hashMapOf())
        }
        /**
         * Passing silentFirst = false skips both silent steps and goes straight to interactive
         * sign-in.
         */
        fun signIn(context: Context, silentFirst: Boolean = true, args: SignInArgs = SignInArgs()) =
            fromCallableInBackground {
                // Returns the current account only if a token for args.extraScopes can be fetched
                // without posting a notification. Any failure is logged and yields null, so the
                // next step runs.
                fun silentSignInNeeded(): GoogleSignInAccount? {
                    if (!silentFirst)
                        return null
                    val account = getLastSignedInAccount(context)
                    val email = account?.email ?: return null
                    return try {
                        getToken(context, email, false, args.extraScopes).blockingGet()
                        if (account == null) {
                            throw RuntimeException("This should never happen. Account has to exist because email exists")
                        } else {
                            account
                        }
                    } catch (ex: Exception) {
                        TaskerLog.log(
                            "GA",
                            "Signed in account $email needs extra permissions: ${args.extraScopes.joinToString(", ")}"
                        )
                        null
                    }
                }
                // Errors from the silent client sign-in are swallowed so the interactive step
                // still runs.
                val account = silentSignInNeeded() ?: (if (silentFirst) {
                    try {
                        createSilentSignIn(
                            context,
                            args
                        ).blockingGet()
                    } catch (ex: Exception) {
                        null
                    }
                } else null)
                account ?: createInteractiveSignIn(context, args).blockingGet()
            }

        /**
         * Uses silentFirst = true and fresh default args. If both silent steps fail, this still
         * ends in interactive sign-in.
         */
        @JvmStatic
        fun signInSilently(context: Context): Single<GoogleSignInAccount> =
            signIn(context)

        /**
         * Uses a client built from getSignInOptionsBasic rather than any caller's args.
         */
        fun signOut(context: Context) =
            createDefaultSignInClient(context).signOut().handleSignOutResult()

        // Signing out while no account is signed in is not treated as an error
        private fun Task<Void>.handleSignOutResult(): Single<SuccessResult> =
            singleVoid
                .onErrorResumeNext {
                    // Errors other than an ApiException with SIGN_IN_REQUIRED pass through
                    // unchanged.
                    if (it !is com.google.android.gms.common.api.ApiException)
                        Single.error(it)
                    else if (it.statusCode != CommonStatusCodes.SIGN_IN_REQUIRED)
                        Single.error(it)
                    else
                        Single.just(SuccessResult())
                }

        private fun createSignInClient(
            context: Context,
            args: SignInArgs
        ) = GoogleSignIn.getClient(context, args.toGoogleSignInOptions())
        private fun createDefaultSignInClient(
            context: Context
        ) = GoogleSignIn.getClient(context, getSignInOptionsBasic())

        private fun createSilentSignIn(
            context: Context,
            args: SignInArgs
        ) = deferSingle {
            createSignInClient(context, args).silentSignIn()
                .toSingle()
        }

        private fun createInteractiveSignIn(
            context: Context,
            args: SignInArgs
        ) = fromCallableInBackground {
            // The sign-out is awaited first, so the interactive flow starts with no account signed
            // in. Signing out when nobody is signed in still succeeds through handleSignOutResult.
            signOut(context).blockingGet()
            val result = ActionGoogleSignIn(args).run(context)
                .blockingGet()
            // An error result becomes a SignInException. Any other result is cast to a success
            // with payload, and a different result type would throw ClassCastException.
            if (result is SimpleResultError) {
                throw SignInException(result.error)
            }
            (result as SimpleResultSuccessWithPayload<GoogleSignInAccount>).payload
        }

        private fun createAuthNotification(
            context: Context,
            args: SignInArgs
        ): NotificationInfo2 {
            // Without a label, the app's name is shown in the notification text.
            val label = args.label ?: context.appName()
            val notificationTitle = R.string.dc_authorization_needed.getString(context)
            val notificationText =
                R.string.dc_click_here_to_authorize_app.getString(context, label)
            // This mutates the caller's args, or a fresh instance in place of the shared
            // defaults. That instance is then handed to ActionGoogleSignIn.
            val notificationArgs = if (args === defaultArgs) SignInArgs() else args
            notificationArgs.pending = true
            // Tapping the notification runs ActionGoogleSignIn with the pending args on the "GA"
            // channel. The icon depends on the SdkVersion check, and subText joins the title and
            // text with no separator.
            return NotificationInfo2.create(
                context,
                notificationTitle,
                notificationText,
                channelInfo = NotificationChannelInfo(
                    "GA",
                    notificationTitle,
                    "Shown when further authorizations for the user's Google account are needed."
                ),
                actionConfig = NotificationIntentConfig(
                    context,
                    ActionGoogleSignIn(notificationArgs)
                ),
                notificationIcon = if (SdkVersion.checks.isNewerVersion())
                    NotificationDrawableIcon(R.drawable.mw_hardware_security)
                else
                    NotificationDrawableIcon(context.appIcon()),
                subText = "$notificationTitle$notificationText"
            )
        }
    }

}
