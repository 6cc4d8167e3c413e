package com.fenvolia.taskerm.event.sensor

import android.content.Intent
import com.fenvolia.taskerm.event.BroadcastEventBase
import net.ixletro.android.taskerm.EventSpec
import net.ixletro.android.taskerm.R

// Hardware events that system broadcasts fire; the filter (argument 0) matches the new state.

private fun sensorSpec(code: Int, nameRes: Int, key: String) =
    EventSpec(code, nameRes, 50, null, null, key, 1, R.string.en_filter_state, "", 1, 0)

/** A headset was plugged in or out: "plugged" or "unplugged". */
class EventSensor : BroadcastEventBase(sensorSpec(2103, R.string.en_headset_changed, "headset_changed"), Intent.ACTION_HEADSET_PLUG) {
    override fun valueOf(intent: Intent): String? = if (intent.getIntExtra("state", 0) == 1) "plugged" else "unplugged"
}

/** The device was docked or undocked: "docked" or "undocked". */
class EventSensorChange : BroadcastEventBase(sensorSpec(2104, R.string.en_dock_changed, "dock_changed"), Intent.ACTION_DOCK_EVENT) {
    override fun valueOf(intent: Intent): String? =
        if (intent.getIntExtra(Intent.EXTRA_DOCK_STATE, Intent.EXTRA_DOCK_STATE_UNDOCKED) == Intent.EXTRA_DOCK_STATE_UNDOCKED) "undocked" else "docked"
}
