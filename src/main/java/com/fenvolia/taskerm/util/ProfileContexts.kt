package com.fenvolia.taskerm.util

import net.ixletro.android.taskerm.EventContext
import net.ixletro.android.taskerm.ProjectData

/** The events with the code of the enabled profiles. */
fun ProjectData.getEventContexts(code: Int): List<EventContext> =
    profiles.filter { it.isEnabled }.mapNotNull { it.eventContext }.filter { it.code == code }
