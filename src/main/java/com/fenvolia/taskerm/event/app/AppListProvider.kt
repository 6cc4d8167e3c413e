package com.fenvolia.taskerm.event.app

import android.content.Context
import com.fenvolia.taskerm.event.MonitorEventBase
import com.fenvolia.taskerm.event.matchesFilter
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.getEventContexts
import com.fenvolia.taskerm.util.nullIfEmpty
import net.ixletro.android.taskerm.EventSpec
import net.ixletro.android.taskerm.MonitorService
import net.ixletro.android.taskerm.ProjectScene
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerData
import net.ixletro.android.taskerm.TaskerEvent

/** The app a share came from and the share trigger it was sent to (configured: empty for any). */
open class InputReceivedShare(
    @get:TaskerInputField(argNo = 1) var fromApp: String? = null,
    @get:TaskerInputField(argNo = 2) var shareTrigger: String? = null
)

typealias EventReceivedShare = AppListProvider

/**
 * Received Share (event 2101): something was shared to the app; fireReceivedShare picks the share
 * trigger and fires the event, which the profiles of that trigger take.
 */
class AppListProvider : MonitorEventBase<InputReceivedShare>(
    EventSpec(EVENT_RECEIVED_SHARE, R.string.en_received_share, 20, null, null, "received_share",
        1, 0, "", 1, 0,
        1, R.string.en_share_from_app, "", 1, 0,
        1, R.string.en_share_trigger_id, "", 1, 0,
        1, 0, "", 1, 0,
        1, 0, "", 1, 0,
        1, 0, "", 1, 0,
        1, 0, "", 1, 0,
        1, 0, "", 1, 0,
        1, 0, "", 1, 0)
) {
    override fun createInput() = InputReceivedShare()

    override fun compareEvent(context: MonitorService, configured: InputReceivedShare, occurred: InputReceivedShare, occurredEvent: TaskerEvent) =
        if (occurred.shareTrigger != null) configured.shareTrigger == occurred.shareTrigger
        else matchesFilter(configured.fromApp, occurred.fromApp)

/** Lists built from the Received Share profiles (event 2101). */
companion object INSTANCE {
    private const val EVENT_RECEIVED_SHARE = 2101

    /** The enabled profiles whose event is Received Share. */
    fun getReceiveShareProfiles(context: Context): List<ProjectScene> =
        TaskerData.getActive(context).profiles.filter { it.isEnabled && it.eventContext?.code == EVENT_RECEIVED_SHARE }

    /** The share trigger ids (argument 2) of those profiles, each once. */
    fun getShareTargets(context: Context): List<String> =
        TaskerData.getActive(context).getEventContexts(EVENT_RECEIVED_SHARE)
            .mapNotNull { it.getStringArg(2).value.nullIfEmpty() }
            .distinct()
}
}
