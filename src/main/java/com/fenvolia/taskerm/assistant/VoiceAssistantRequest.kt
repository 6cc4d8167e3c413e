package com.fenvolia.taskerm.assistant

import android.annotation.TargetApi
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.provider.Settings

/**
 * Something this app asks for while it is the device's assistant. A request that changes a setting
 * carries the system's voice-control action, which only the current assistant may start; the
 * assist-info request has no action and is answered with what is on screen.
 */
abstract class VoiceAssistantRequest(val action: String?) : Parcelable {
    open val intent: Intent? get() = action?.let { Intent(it) }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {}
}

/** Asks for the assist structure and content of the screen that is showing. */
class VoiceAssistantRequestAssistInfo : VoiceAssistantRequest(null) {
    companion object CREATOR : Parcelable.Creator<VoiceAssistantRequestAssistInfo> {
        override fun createFromParcel(parcel: Parcel) = VoiceAssistantRequestAssistInfo()

        override fun newArray(size: Int): Array<VoiceAssistantRequestAssistInfo?> = arrayOfNulls(size)
    }
}

/** Turns battery saver on or off through the system's voice-control battery saver screen. */
@TargetApi(23)
class VoiceAssistantRequestBatterySaverMode(val enabled: Boolean) : VoiceAssistantRequest(Settings.ACTION_VOICE_CONTROL_BATTERY_SAVER_MODE) {
    override val intent: Intent? get() = super.intent?.putExtra(Settings.EXTRA_BATTERY_SAVER_MODE_ENABLED, enabled)

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeInt(if (enabled) 1 else 0)

    companion object CREATOR : Parcelable.Creator<VoiceAssistantRequestBatterySaverMode> {
        override fun createFromParcel(parcel: Parcel) = VoiceAssistantRequestBatterySaverMode(parcel.readInt() == 1)

        override fun newArray(size: Int): Array<VoiceAssistantRequestBatterySaverMode?> = arrayOfNulls(size)
    }
}
