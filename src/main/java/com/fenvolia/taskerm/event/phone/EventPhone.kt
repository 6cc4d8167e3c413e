/*
 * Turns each phone-state broadcast into an event whose value, the call state, is what the
 * configured filter matches.
 */
package com.fenvolia.taskerm.event.phone

import android.content.Intent
import android.telephony.TelephonyManager
import com.fenvolia.taskerm.event.BroadcastEventBase
import net.ixletro.android.taskerm.EventSpec
import net.ixletro.android.taskerm.R

/** The phone's call state changed: "ringing", "offhook" or "idle" (the filter, argument 0). */
class EventPhone : BroadcastEventBase(
    EventSpec(2106, R.string.en_phone_state_changed, 10, null, null, "phone_state_changed", 1, R.string.en_filter_state, "", 1, 0),
    TelephonyManager.ACTION_PHONE_STATE_CHANGED
) {
    /**
     * TelephonyManager reports states such as RINGING in upper case. lowercase, which ignores the
     * locale, turns that into ringing. A broadcast without the extra gives null.
     */
    override fun valueOf(intent: Intent): String? = intent.getStringExtra(TelephonyManager.EXTRA_STATE)?.lowercase()
}
