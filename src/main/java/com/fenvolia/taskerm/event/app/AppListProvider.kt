package com.fenvolia.taskerm.event.app

import android.content.Context
import com.fenvolia.taskerm.util.getEventContexts
import com.fenvolia.taskerm.util.nullIfEmpty
import net.ixletro.android.taskerm.ProjectScene
import net.ixletro.android.taskerm.TaskerData

/** Lists built from the Received Share profiles (event 2101). */
object AppListProvider {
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
