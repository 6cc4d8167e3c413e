package com.fenvolia.taskerm.event.system

import android.content.Intent
import com.fenvolia.taskerm.event.BroadcastEventBase
import net.ixletro.android.taskerm.EventSpec
import net.ixletro.android.taskerm.R

// System events that system broadcasts fire; the filter (argument 0) matches the new state.

private fun systemSpec(code: Int, nameRes: Int, key: String) =
    EventSpec(code, nameRes, 40, null, null, key, 1, R.string.en_filter_state, "", 1, 0)

/** The device finished booting. */
class EventSystem : BroadcastEventBase(systemSpec(2097, R.string.en_device_boot, "device_boot"), Intent.ACTION_BOOT_COMPLETED) {
    override fun valueOf(intent: Intent): String? = "booted"
}

/** The display went on or off: "on" or "off". */
class EventSystemState : BroadcastEventBase(systemSpec(2098, R.string.en_display_changed, "display_changed"), Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF) {
    override fun valueOf(intent: Intent): String? = if (intent.action == Intent.ACTION_SCREEN_ON) "on" else "off"
}

/** The time zone changed: the new zone's id. */
class EventSystemChange : BroadcastEventBase(systemSpec(2099, R.string.en_timezone_changed, "timezone_changed"), Intent.ACTION_TIMEZONE_CHANGED) {
    override fun valueOf(intent: Intent): String? = intent.getStringExtra(Intent.EXTRA_TIMEZONE)
}

/** Airplane mode was turned on or off. */
class EventSystemSetting : BroadcastEventBase(systemSpec(2100, R.string.en_airplane_mode_changed, "airplane_mode_changed"), Intent.ACTION_AIRPLANE_MODE_CHANGED) {
    override fun valueOf(intent: Intent): String? = if (intent.getBooleanExtra("state", false)) "on" else "off"
}

/** Power was connected or disconnected: "connected" or "disconnected". */
class EventSystemStatus : BroadcastEventBase(systemSpec(2102, R.string.en_power_changed, "power_changed"), Intent.ACTION_POWER_CONNECTED, Intent.ACTION_POWER_DISCONNECTED) {
    override fun valueOf(intent: Intent): String? = if (intent.action == Intent.ACTION_POWER_CONNECTED) "connected" else "disconnected"
}
