/*
 * Runs the Do Not Disturb action through NotificationManager. Query needs no access and stores the
 * name of the mode matching the current filter. Every other mode first needs notification policy
 * access; Custom also replaces the policy, and then the mode's filter is set from the filters
 * table. Policy flags come from comma separated names, turned into bits by toFlags with the
 * categoryNames and effectNames tables.
 */
package com.fenvolia.taskerm.action.audio

import android.app.NotificationManager
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.TaskerAction

/**
 * Sets the Do Not Disturb interruption filter; Custom sets Priority with a policy built from the
 * senders, categories and suppressed effects; Query stores the current mode in %dnd_mode.
 */
class InterruptModeExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<InterruptModeInput, *, *>
) : TaskerActionExecutor<InterruptModeInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: InterruptModeInput): SimpleResult {
        val manager = service.getSystemService(NotificationManager::class.java)
            ?: return ResultFactory.error("Couldn't get notification service")
        val mode = input.mode ?: return ResultFactory.error("No mode set")
        if (mode == DoNotDisturbMode.Query) {
            // Reverse lookup in map order: Priority and Custom share a filter, so Priority is
            // reported; a filter with no entry reports All.
            val current = filters.entries.firstOrNull { it.value == manager.currentInterruptionFilter }?.key ?: DoNotDisturbMode.All
            storeVariable("%dnd_mode", current.name)
            return SuccessResult()
        }
        // Checked only after Query, so reading the mode works without policy access.
        if (!manager.isNotificationPolicyAccessGranted) return ResultFactory.error("No Do Not Disturb access")
        if (mode == DoNotDisturbMode.Custom) {
            // For example "Calls, media ,foo" gives CALLS or MEDIA; foo is skipped.
            var categories = input.categories.toFlags(categoryNames)
            // Adds the flag even when the name isn't listed; OR makes a duplicate harmless.
            if (input.repeatCallers == true) categories = categories or NotificationManager.Policy.PRIORITY_CATEGORY_REPEAT_CALLERS
            // Null senders default to ANY; the policy is set before the filter, so the filter
            // switch on the next step already uses it.
            manager.notificationPolicy = NotificationManager.Policy(
                categories,
                input.callSenders ?: NotificationManager.Policy.PRIORITY_SENDERS_ANY,
                input.smsSenders ?: NotificationManager.Policy.PRIORITY_SENDERS_ANY,
                input.suppressedEffects.toFlags(effectNames)
            )
        }
        // getValue throws NoSuchElementException for a mode with no entry in filters.
        manager.setInterruptionFilter(filters.getValue(mode))
        return SuccessResult()
    }

    /** Comma separated names to the OR of their flags; unknown names are skipped. */
    private fun String?.toFlags(names: Map<String, Int>): Int =
        this?.split(",")?.mapNotNull { names[it.trim().lowercase()] }?.fold(0) { acc, flag -> acc or flag } ?: 0

    private companion object {
        /**
         * Custom uses the priority filter, under which the policy set in runAction decides what
         * gets through.
         */
        val filters = mapOf(
            DoNotDisturbMode.None to NotificationManager.INTERRUPTION_FILTER_NONE,
            DoNotDisturbMode.Priority to NotificationManager.INTERRUPTION_FILTER_PRIORITY,
            DoNotDisturbMode.All to NotificationManager.INTERRUPTION_FILTER_ALL,
            DoNotDisturbMode.Alarms to NotificationManager.INTERRUPTION_FILTER_ALARMS,
            DoNotDisturbMode.Custom to NotificationManager.INTERRUPTION_FILTER_PRIORITY
        )
        /**
         * Keys are lowercase because toFlags lowercases each name before the lookup.
         */
        val categoryNames = mapOf(
            "calls" to NotificationManager.Policy.PRIORITY_CATEGORY_CALLS,
            "messages" to NotificationManager.Policy.PRIORITY_CATEGORY_MESSAGES,
            "alarms" to NotificationManager.Policy.PRIORITY_CATEGORY_ALARMS,
            "media" to NotificationManager.Policy.PRIORITY_CATEGORY_MEDIA,
            "system" to NotificationManager.Policy.PRIORITY_CATEGORY_SYSTEM,
            "reminders" to NotificationManager.Policy.PRIORITY_CATEGORY_REMINDERS,
            "events" to NotificationManager.Policy.PRIORITY_CATEGORY_EVENTS,
            "repeat_callers" to NotificationManager.Policy.PRIORITY_CATEGORY_REPEAT_CALLERS
        )
        /**
         * Names for the visual effects suppressed while Do Not Disturb is on, combined by toFlags
         * in the same way.
         */
        val effectNames = mapOf(
            "full_screen" to NotificationManager.Policy.SUPPRESSED_EFFECT_FULL_SCREEN_INTENT,
            "lights" to NotificationManager.Policy.SUPPRESSED_EFFECT_LIGHTS,
            "peek" to NotificationManager.Policy.SUPPRESSED_EFFECT_PEEK,
            "status_bar" to NotificationManager.Policy.SUPPRESSED_EFFECT_STATUS_BAR,
            "badge" to NotificationManager.Policy.SUPPRESSED_EFFECT_BADGE,
            "ambient" to NotificationManager.Policy.SUPPRESSED_EFFECT_AMBIENT,
            "notification_list" to NotificationManager.Policy.SUPPRESSED_EFFECT_NOTIFICATION_LIST
        )
    }
}
