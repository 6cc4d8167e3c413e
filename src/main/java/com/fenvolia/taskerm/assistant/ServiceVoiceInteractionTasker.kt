/*
 * Lets the app act as the device's voice assistant so it can run assistant requests, and turns
 * assist data into an event. A caller goes through requestWithAssistant or runAssistantRequest.
 * These make this app the assistant with setAssistant, which waits for the AssistantEvent the
 * service posts once ready. requireAssistant then posts the request on EventBusRx, and the service
 * opens a session carrying it. The caller waits for the first SimpleResultHolder on the bus and
 * afterwards switches the assistant back. AssistData merges a session's bundle, structure, content
 * and extras into one Event.
 */
package com.fenvolia.taskerm.assistant

import android.annotation.TargetApi
import android.app.Activity
import android.app.assist.AssistContent
import android.app.assist.AssistStructure
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.service.voice.VoiceInteractionService
import android.service.voice.VoiceInteractionSession

import androidx.annotation.Keep

import com.fenvolia.taskerm.action.system.DigitalAssistantApp
import com.fenvolia.taskerm.action.system.AssistantServiceInfo
import com.fenvolia.taskerm.action.system.CurrentAssistantInfo
import com.fenvolia.taskerm.action.system.DigitalAssistantStatus
import com.fenvolia.taskerm.coroutines.HasCoroutineScope
import com.fenvolia.taskerm.dialog.DialogHelper
import com.fenvolia.taskerm.coroutines.HelperProvider
import com.fenvolia.taskerm.helper.RxDisposableHost
import com.fenvolia.taskerm.notification.ButtonActions
import com.fenvolia.taskerm.notification.NotificationActionOpenApp
import com.fenvolia.taskerm.notification.NotificationActionOpenUrl
import com.fenvolia.taskerm.notification.NotificationInfo2
import com.fenvolia.taskerm.permission.tryGrantWriteSecureSettings
import com.fenvolia.taskerm.rx.EventBusRx
import com.fenvolia.taskerm.rx.EventBusRxSubscription
import com.fenvolia.taskerm.rx.getResultInBackground
import com.fenvolia.taskerm.rx.subscribeWithErrorHandler
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SdkVersion
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import com.fenvolia.taskerm.util.TaskResult
import com.fenvolia.taskerm.util.canWriteSecureSettings
import com.fenvolia.taskerm.util.getForegroundComponent
import com.fenvolia.taskerm.util.getString
import com.fenvolia.taskerm.util.sToHtmlSpanned
import com.fenvolia.taskerm.util.sToUtf8
import com.fenvolia.taskerm.util.toHashMap
import com.fenvolia.taskerm.util.toJson
import com.fenvolia.taskerm.util.tryOrNull

import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.CoroutineScope

import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.Event
import net.ixletro.android.taskerm.ManifestPermissions
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerLog

import java.util.concurrent.TimeUnit

/**
 * Bound by the system as the voice interaction service; all its bus subscriptions live in
 * assistant, which is disposed in onDestroy, and it only receives requests after onReady registers
 * it on EventBusRx.
 */
@TargetApi(Build.VERSION_CODES.M)
class ServiceVoiceInteractionTasker : VoiceInteractionService(), HasCoroutineScope, HelperProvider {
    /**
     * Exposes the same host that onDestroy disposes, so helper-based work ends with the service.
     */
    override val helper: RxDisposableHost
        get() = assistant

    val assistant = AssistantManager(this)

    /**
     * The scope comes from HelperProvider.HelperScopeUtil for this provider rather than being
     * created here.
     */
    override fun getCoroutineScope(): CoroutineScope = HelperProvider.HelperScopeUtil.getScope(this)

    override fun onCreate() {
        super.onCreate()
        assistant.onPause()

    }

    override fun onReady() {
        super.onReady()
        // Registration waits for onReady, when the system can accept showSession calls. The
        // AssistantEvent posted on completion is what setAssistant waits up to 3 s for when
        // switching to this app.
        assistant.subscribeCompletable(EventBusRx.register(this)) {
            EventBusRx.post(AssistantEvent())
        }
    }

    override fun onDestroy() {
        // Unregistering before disposing stops new requests from reaching showSession while
        // subscriptions are being torn down.
        EventBusRx.unregister(this)
        assistant.dispose2()
        super.onDestroy()
    }

    @EventBusRxSubscription
    @Keep
    fun onRequest(request: VoiceAssistantRequest) {
        // This handler's parameter type also matches VoiceAssistantRequestAssistInfo, which
        // onRequestAssistInfo handles, so returning here keeps one request from opening two
        // sessions.
        if (request is VoiceAssistantRequestAssistInfo) return
        // The request goes under the "request" key and must really be Parcelable or the cast
        // throws. Flag 0 asks for no assist structure or content.
        showSession(Bundle().apply { putParcelable("request", request as Parcelable) }, 0)
    }

    @EventBusRxSubscription
    @Keep
    fun onRequestAssistInfo(request: VoiceAssistantRequestAssistInfo) {
        // SHOW_WITH_ASSIST asks the platform to deliver assist structure and
        // content to the session.
        showSession(Bundle().apply { putParcelable("request", request as Parcelable) }, VoiceInteractionSession.SHOW_WITH_ASSIST)
    }

    companion object {

        /**
         * With resetToTaskerIfNeeded false it succeeds at once without changing anything.
         * Otherwise, on a background thread, it does nothing if the target already is the
         * assistant, else switches and, when the target is this app, waits for the service to
         * become ready. The success data is always the assistant that was current before the call,
         * which runAssistantRequest uses to restore it.
         */
        @Suppress("UNCHECKED_CAST")
        fun setAssistant(context: Context, assistantApp: DigitalAssistantApp, resetToTaskerIfNeeded: Boolean = true): Single<SimpleResult> {
            val assistantInfo = CurrentAssistantInfo(context)
            val packageName = assistantApp.packageName
            TaskerLog.d("ServiceVoiceInteractionTasker", "Request to set assistant to $packageName; currently: $assistantInfo")
            // assistantInfo is read before any switch, so successful results carry the previous
            // assistant, not the new one.
            fun finishSuccessfully(): SimpleResult = ResultFactory.success(assistantInfo)
            return if (!resetToTaskerIfNeeded)
                Single.just(finishSuccessfully())
            else
                getResultInBackground {
                    val myPackageName = context.packageName
                    if (assistantInfo.packageName == packageName) {
                        TaskerLog.d("ServiceVoiceInteractionTasker", "No need to change assistant, alread $packageName")
                        finishSuccessfully()
                    } else {
                        TaskerLog.d("ServiceVoiceInteractionTasker", "Changing assistant from $assistantInfo to $packageName")
                        // When switching to this app, wait for the service to report it is ready
                        val waiter = if (packageName != myPackageName) null else {
                            // The listener is cached and subscribed before setAssistantResult
                            // runs, so an AssistantEvent posted during the switch is not missed;
                            // the empty error handler absorbs the timeout.
                            val result = (EventBusRx.observeEvents().filter { it is AssistantEvent } as Observable<AssistantEvent>).firstOrError().cache()
                            val single = result.timeout(3000, TimeUnit.MILLISECONDS)
                            single.subscribe({ }, { })
                            single
                        }
                        // Blocks the background thread until the switch attempt returns; a failure
                        // is passed through unchanged.
                        val resultSetAssistant = assistantApp.setAssistantResult(context).blockingGet()
                        if (!resultSetAssistant.success)
                            return@getResultInBackground resultSetAssistant
                        else if (waiter != null && tryOrNull { waiter.blockingGet() } == null) {
                            ResultFactory.failure("Couldn't set $packageName as an assistant")
                        } else finishSuccessfully()
                    }
                }.doAfterSuccess {
                    if (it.success) {
                        TaskerLog.d("ServiceVoiceInteractionTasker", "Set assistant to $packageName!")
                    } else {
                        TaskerLog.d("ServiceVoiceInteractionTasker", "Couldn't set assistant to ${packageName}: ${it.error}")
                    }
                }

        }

        /**
         * Fails immediately unless this app is the current assistant. Otherwise it subscribes for
         * the first SimpleResultHolder before posting the request, so a fast reply cannot be lost.
         * It then waits up to 5 s, and a timeout or error becomes a generic failure. Any
         * SimpleResultHolder posted in that window is taken; it is not matched to this request.
         */
        @Suppress("UNCHECKED_CAST")
        fun requireAssistant(context: Context, request: VoiceAssistantRequest): Single<SimpleResult> =
                if (!DigitalAssistantStatus.isCurrentAssistant(context))
                    Single.just<SimpleResult>(ResultFactory.failure("This app must be the current assistant app to do this"))
                else
                    getResultInBackground {
                        val holder = tryOrNull {
                            val result = (EventBusRx.observeEvents().filter { it is SimpleResultHolder } as Observable<SimpleResultHolder>).firstOrError().cache()
                            val waiter = result.timeout(5000, TimeUnit.MILLISECONDS)
                            waiter.subscribe({ }, { })
                            EventBusRx.post(request)
                            waiter.blockingGet()
                        }
                        holder?.simpleResult ?: ResultFactory.failure("Couldn't do action with assistant")
                    }

        /**
         * Three blocking steps on the calling thread: switch to this app (up to 3 s wait), send
         * the request (up to 5 s), switch back. Example: with assistant X current, the first
         * setAssistant returns data X, the request runs, then setAssistant(X, needsChange = true)
         * restores X. If this app was already assistant, needsChange is false and the last step
         * returns success without switching.
         */
        fun runAssistantRequest(context: Context, request: VoiceAssistantRequest): SimpleResult {
            val myPackageName = context.packageName
            // The result is cast to TaskResult to read its data; any other result type is reported
            // as a failure.
            return (setAssistant(context, AssistantServiceInfo(context, myPackageName)).blockingGet() as? TaskResult<*, *>).let { setTaskerResult ->
                if (setTaskerResult == null) ResultFactory.failure("Could set Tasker as assistant")
                else {
                    if (setTaskerResult.success) {
                        TaskerLog.d("ServiceVoiceInteractionTasker", "Set assistant to $myPackageName before assistant command!")
                        // Null data, meaning the previous assistant is unknown, ends in the
                        // "Couldn't check which app is assistant" failure without sending the
                        // request.
                        val currentAssistant = setTaskerResult.data as DigitalAssistantApp?
                        currentAssistant?.let { current ->
                            val needsChange = current.packageName != myPackageName
                            // If the request fails, the assistant is not switched back and this
                            // app stays the assistant.
                            requireAssistant(context, request).blockingGet().let { resultRequest ->
                                if (!resultRequest.success) {
                                    TaskerLog.d("ServiceVoiceInteractionTasker", "Couldn't send assistant request ${request.intent?.action} to $myPackageName: ${resultRequest.error}")
                                    resultRequest

                                } else {
                                    TaskerLog.d("ServiceVoiceInteractionTasker", "Sent assistant request with action ${request.action}!")
                                    (setAssistant(context, current, needsChange).blockingGet() as? TaskResult<*, *>).let { resultSetAssistant ->
                                        if (resultSetAssistant == null)
                                            ResultFactory.failure("Could not set $current back as assistant")
                                        else {
                                            if (!resultSetAssistant.success) {
                                                TaskerLog.d("ServiceVoiceInteractionTasker", "Couldn't set assistant back to $current: ${resultSetAssistant.error}")
                                                resultSetAssistant
                                            } else {
                                                TaskerLog.d("ServiceVoiceInteractionTasker", "Set assistant back to $current after assistant command!")
                                                SuccessResult()
                                            }
                                        }
                                    }
                                }
                            }
                        } ?: ResultFactory.failure("Couldn't check which app is assistant")
                    } else {
                        TaskerLog.d("ServiceVoiceInteractionTasker", "Couldn't set assistant to $myPackageName: ${setTaskerResult.error}")
                        setTaskerResult
                    }
                }
            }
        }

        /**
         * Runs the request directly when this app is already the assistant or can write secure
         * settings, since either lets runAssistantRequest succeed in switching. Otherwise it
         * blocks until a warning notification is posted, with buttons to open the app and a help
         * page, and reports failure.
         */
        fun requestWithAssistant(context: Context, messageTaskerId: Int, request: VoiceAssistantRequest): SimpleResult {
            if (!SdkVersion.isMarshmallowOrLater()) return ResultFactory.failure("Can only request with assistant on Marshmallow or above")
            if (DigitalAssistantStatus.isCurrentAssistant(context)) return runAssistantRequest(context, request)
            if (context.canWriteSecureSettings()) return runAssistantRequest(context, request)

            NotificationInfo2.notifyWarningAsync(context, "airplanemodeassistant", messageTaskerId.getString(context), R.string.run_airplane_mode_no_root_or_adb_wifi.getString(context)) {
                buttonActions.addAll(ButtonActions(NotificationActionOpenApp(context), NotificationActionOpenUrl(context, "https://help.example/userguide/en/help/ah_secure_setting_grant.html", label = R.string.dt_permission.getString(context))))
            }.blockingAwait()
            return ResultFactory.failure("Couldn't request with assistant. Notification posted.")
        }

        /**
         * Returns without showing anything below Marshmallow, when the assistant can already be
         * changed, when secure settings are writable, or when tryGrantWriteSecureSettings reports
         * it handled the grant. Otherwise the dialog's positive button opens the help topic and
         * the negative one opens the assistant settings.
         */
        fun showAssistantPermissionDialog(activity: Activity, messageTaskerId: Int) {
            if (SdkVersion.isBeforeMarshmallow()) return
            if (DigitalAssistantStatus.canChangeAssistant(activity)) return
            if (activity.canWriteSecureSettings()) return
            val message = messageTaskerId.getString(activity)
            if (activity.tryGrantWriteSecureSettings(message.sToHtmlSpanned())) return

            DialogHelper.showTwoButtonDialog(activity, messageTaskerId, R.string.run_airplane_mode_no_root_or_adb_wifi, R.string.dt_permission, R.string.ml_android_settings_assistant_settings, message).subscribeWithErrorHandler(activity) { dialogMessage ->
                if (dialogMessage.isPositive()) ActionEdit.showHelp(activity, "secure_setting_grant", null)
                if (dialogMessage.isNegative()) activity.startActivity(ManifestPermissions.getAssistantSettingsIntent())
            }
        }
    }

    /**
     * Marker posted once the service is registered on the bus; only its arrival matters.
     */
    class AssistantEvent

    /**
     * Carries a request's outcome back over the bus to the waiter in requireAssistant.
     */
    class SimpleResultHolder(val simpleResult: SimpleResult)

    /**
     * Every source is optional; each getter falls back or returns null when its source is missing.
     */
    class AssistData(
            private val context: Context,
            private val bundle: Bundle? = null,
            private val structure: AssistStructure? = null,
            private val content: AssistContent? = null,
            private val extras: Bundle? = null) {
        /**
         * Tries the structure's activity, then the package from the bundle's ASSIST_PACKAGE extra
         * with an empty class name, then the current foreground component.
         */
        fun getComponent(): ComponentName? =
                structure?.activityComponent ?:
                bundle?.getString("android.intent.extra.ASSIST_PACKAGE")?.let {
                    ComponentName(it, "")
                } ?: context.getForegroundComponent()

        fun getUri() = content?.webUri

        /**
         * Later sources overwrite earlier keys: content intent first, then bundle, then extras. A
         * key in both bundle and extras ends with the extras value; an empty map gives null
         * instead of "{}".
         */
        fun getExtras(): String? {
            val map = content?.intent?.toHashMap() ?: HashMap<String, Any?>()
            bundle?.toHashMap()?.let {
                map.putAll(it)
            }
            extras?.toHashMap()?.let {
                map.putAll(it)
            }

            return if (map.isEmpty()) null else map.toJson()
        }

        /**
         * Keeps only nodes whose trimmed text is present and not ".", or whose extras hold a
         * non-null "href". For example, a node with text " . " and no href is dropped, while the
         * same node with an href is kept with only its extras. No kept nodes gives null, otherwise
         * a JSON list.
         */
        fun getViewNodes(): String? {
            val structure = structure ?: return null
            val nodes = structure.getAllNodes() ?: return null
            return nodes.mapNotNull {
                val text = it.text?.toString()?.trim()?.sToUtf8()
                val extras = it.extras?.toHashMap()
                val hasLink = !extras.isNullOrEmpty() && extras["href"] != null
                val hasText = text != null && text != "."
                if (hasText || hasLink)
                    HashMap<String, Any?>().apply {
                        putIf("text", text, hasText)
                        putIf("extras", extras, hasLink)
                    }
                else
                    null
            }.let { if (it.isEmpty()) null else it.toJson() }

        }

        /**
         * Fills app slot 0 and arguments 1 (web URI), 2 (view nodes) and 3 (extras); any piece
         * that is null is left unset.
         */
        fun toEvent() = Event(201)
                .apply {
                    getComponent()?.let { setApp(0, it.packageName, it.className, "") }
                    getUri()?.let { setArg(1, it.toString()) }
                    getExtras()?.let { setArg(3, it) }
                    getViewNodes()?.let { setArg(2, it) }
                }
    }
}

/** Holds the subscriptions of the voice interaction service; they are disposed with the service. */
class AssistantManager(service: ServiceVoiceInteractionTasker) : RxDisposableHost(service)
