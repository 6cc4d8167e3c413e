/*
 * Shows a flash message for a task action, either as a custom bubble toast or as a plain toast
 * handed to the service's main-thread toast handler. On the custom-layout path it may turn the
 * accessibility service on for the duration of the call. It then builds a BubbleToast, registers
 * it by flash id in the shared toasts map, and shows it. The action either blocks until the toast
 * completes or subscribes and returns at once. The map entry is cleared by RemoveToastOnFinish
 * when the show completes, and a finally block turns accessibility off again only if this call
 * turned it on.
 */
package com.fenvolia.taskerm.action.flash

import android.os.Bundle
import android.text.TextUtils
import com.fenvolia.taskerm.accessibility.ServiceRunningCheck
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.image.BitmapUtils
import com.fenvolia.taskerm.rx.subscribeWithErrorHandler
import com.fenvolia.taskerm.toast.BubbleToast
import com.fenvolia.taskerm.util.sleepMillis
import com.fenvolia.taskerm.util.PermissionRequester
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import com.fenvolia.taskerm.util.DisplayUtilsKt.dpToPxInt
import com.fenvolia.taskerm.util.isNotNullOrEmpty
import com.fenvolia.taskerm.util.runSafely
import com.fenvolia.taskerm.util.toDelayMillis
import com.fenvolia.taskerm.util.toFailure
import com.fenvolia.taskerm.util.toResourceString
import io.reactivex.functions.Action
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.min
import net.ixletro.android.taskerm.AppUsageStatsChecks
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.ValueEvaluator
import net.ixletro.android.taskerm.MyAccessibilityService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

class FlashAction2(service: ExecuteService, action: TaskerAction, taskVars: Bundle, actionBase: ActionBase<FlashInput, *, *>) : TaskerActionExecutor<FlashInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: FlashInput): SimpleResult {
        val text = input.text.orEmpty()
        val title = input.title
        // longTimeout is 1 for long flashes and 0 otherwise; it is the timeout unless
        // timeoutOverride parses as an integer, so "abc" or null falls back to 0 or 1.
        val longTimeout = if (input.longNotNull) 1 else 0
        val timeout = input.timeoutOverride?.toIntOrNull() ?: longTimeout
        val waitTillFinish = input.continueTaskRightAwayNotNull.not()
        val accessibilityServiceRunning = MyAccessibilityService.isRunning()
        val isDisplayOverEverything = input.showOverEverything ?: false
        val hasPermissionShowOverEverythingAccessibilityService =
            PermissionRequester.createAccessibility(service).isGranted
        val useTaskerLayout = input.taskerLayoutNotNull
        // Waiting is required because the finally block turns the service off as soon as runAction
        // returns; without waiting, it would be turned off while the toast is still showing.
        val toggleAccessibility =
            useTaskerLayout && isDisplayOverEverything && !accessibilityServiceRunning && waitTillFinish && hasPermissionShowOverEverythingAccessibilityService
        val accessibilityServiceRunningCheck = ServiceRunningCheck(service)
        // stopped again in the finally block when check() reported success
        val toggledAccessibility = if (toggleAccessibility) {
            // If enabling fails, success is false, so the finally block will not try to disable a
            // service this call never enabled.
            accessibilityServiceRunningCheck.enable().blockingGet().success
        } else false
        try {
            val accessibilityCheckResult = service.helperExecuteService.checkAccessibilityServiceRunning(
                    action.name,
                    isDisplayOverEverything,
                    R.string.an_flash.toResourceString(service),
                    getString(R.string.pl_show_over_everything),
                    getString(R.string.notification_accessibility_required_for_show_over_everything_flash),
                    "Flashaccsessibilitydisplayovereverything"
                )
            if (!accessibilityCheckResult) {
                // Example: with showOverEverything true the result reads "Accessibility Service
                // not running - required to use the 'Show Over Everything' option".
                return "Accessibility Service not running${if (isDisplayOverEverything) " - required to use the 'Show Over Everything' option" else ""}".toFailure()
            }
            if (useTaskerLayout) {
                val applicationContext = service.applicationContext
                val taskName = input.task
                val flashId = input.flashId
                // TextUtils.isEmpty treats null and "" alike, so the toast gets no click action
                // unless a task name is set.
                val onClickAction: (() -> Unit)? = if (TextUtils.isEmpty(taskName)) {
                    null
                } else {
                    {
                        val taskId = ValueEvaluator.createSource("flash", taskName).run {
                            // With a flash id the task id becomes the source string followed by
                            // "=:=" and the id; for id "a", that is "<source>=:=a".
                            if (flashId.isNotNullOrEmpty()) "$this=:=$flashId" else this
                        }
                        ExecuteService.runTask(applicationContext, taskName, taskVars, taskId)
                    }
                }
                // The size is given in dp and converted to px; a missing or non-numeric size
                // passes null width and height to loadBitmap.
                val iconSizeInt = input.iconSize?.toIntOrNull()?.run { dpToPxInt(service, this) }
                val iconDrawable = runSafely {
                    (input.icon?.run {
                        // blockingGet makes icon loading block the thread running the action.
                        BitmapUtils.loadBitmap(this, service, iconSizeInt, iconSizeInt)
                    }?.let { bitmapSingle ->
                        bitmapSingle.blockingGet()?.let { bitmap -> BitmapUtils.toBitmapDrawable(bitmap) }
                    })
                }
                val bubbleToast = BubbleToast(
                    service,
                    text,
                    timeout,
                    iconDrawable,
                    iconSizeInt,
                    title,
                    input.textColor,
                    input.backgroundColor,
                    input.disappearOnClick,
                    input.showOverEverything,
                    input.positionEnum,
                    input.positionOffsetX,
                    input.positionOffsetY,
                    input.useHtml,
                    onClickAction
                )
                // Reusing a flash id replaces the earlier flash: its view is removed and the new
                // toast takes its map entry.
                if (flashId != null) {
                    val oldToast = toasts[flashId]
                    oldToast?.removeView2()
                    toasts[flashId] = bubbleToast
                }
                val showBubbleToast =
                    bubbleToast
                        .show()
                        .doFinally(RemoveToastOnFinish(flashId, bubbleToast))

                if (waitTillFinish) {
                    // Blocking here keeps the task waiting until the toast is done.
                    runSafely { showBubbleToast.blockingAwait() }
                } else {
                    // When not waiting, the show is subscribed with an empty handler and the
                    // action returns without waiting.
                    showBubbleToast.subscribeWithErrorHandler(service) {

                    }
                }
                return SuccessResult()
            } else {

                // The plain toast is built as a message with keys "tx" and "l"; this path uses
                // longTimeout only, so timeoutOverride has no effect here.
                val defaultMessage = service.mainThreadToastHandler.obtainMessage()
                val bundle = Bundle()
                bundle.putString(
                    "tx",
                    text.substring(0, min(text.length, 4095))
                )
                bundle.putInt("l", longTimeout)
                defaultMessage.data = bundle
                service.mainThreadToastHandler.sendMessage(defaultMessage)

                AppUsageStatsChecks.checkUsageAccess(service, 20000L)
                // When waiting, the action sleeps for the delay that toDelayMillis derives from
                // longTimeout, standing in for the toast's duration.
                if (!waitTillFinish) return SuccessResult()
                runSafely {
                    sleepMillis(longTimeout.toDelayMillis())
                }
                return SuccessResult()
            }
        } finally {
            if (toggledAccessibility) {
                // blockingGet makes the action wait until the service has been turned off before
                // it returns.
                accessibilityServiceRunningCheck.disable().blockingGet()
            }
        }

    }

    /**
     * The action is always enabled.
     */
    override val isEnabled: Boolean get() = true

    /**
     * Used as the doFinally callback, so it runs once the show completes in any way.
     */
    class RemoveToastOnFinish(private val toastId: String?, private val toast: BubbleToast) : Action {
        override fun run() {
            toastId ?: return
            // The two-argument remove deletes the entry only if it still maps to this toast, so a
            // newer toast shown under the same id is not evicted when an older one finishes; a
            // null id removes nothing.
            toasts.remove(toastId, toast)
        }
    }

    companion object {
        /**
         * The flashes on screen that were shown with an id, by that id.
         */
        val toasts = ConcurrentHashMap<String, BubbleToast>()
    }

}
