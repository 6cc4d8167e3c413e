/*
 * Makes a voice-assistant request parcelable with only its on/off state, so it can travel in the
 * assistant session's arguments and be rebuilt there.
 */
package com.fenvolia.taskerm.assistant

import android.annotation.TargetApi
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.provider.Settings

/** Turns airplane mode on or off through the system's voice-control airplane mode screen. */
@TargetApi(23)
class VoiceAssistantRequestAirplaneMode(val enabled: Boolean) : VoiceAssistantRequest(Settings.ACTION_VOICE_CONTROL_AIRPLANE_MODE) {
    /**
     * Adds the wanted state to the action's intent.
     */
    override val intent: Intent? get() = super.intent?.putExtra(Settings.EXTRA_AIRPLANE_MODE_ENABLED, enabled)

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(if (enabled) 1 else 0)

    companion object CREATOR : Parcelable.Creator<VoiceAssistantRequestAirplaneMode> {
        // Reads the int written by writeToParcel: 1 means on, any other value means off.
        override fun createFromParcel(parcel: Parcel) = VoiceAssistantRequestAirplaneMode(parcel.readInt() == 1)

        override fun newArray(size: Int): Array<VoiceAssistantRequestAirplaneMode?> = arrayOfNulls(size)
    }
}
