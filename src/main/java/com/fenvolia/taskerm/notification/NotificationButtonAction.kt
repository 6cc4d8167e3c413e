package com.fenvolia.taskerm.notification

import android.app.Service
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.fenvolia.taskerm.genericaction.GenericActionService
import com.fenvolia.taskerm.preferences.PreferencesHelper
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SimpleResultSuccess
import io.reactivex.Single
import kotlinx.coroutines.CoroutineScope

/**
 * A notification button that stores value under preferenceKey in the state preferences (a
 * warning's "stop reminding" sets its key, which shouldShowWarning reads) and then removes the
 * notification posted under notificationIdString.
 */
class NotificationButtonAction(context: Context, label: String, preferenceKey: String, value: Boolean, notificationIdString: String) :
    NotificationButtonForConfig(NotificationIntentConfig(context, GenericActionSetPreferenceAndCancel(preferenceKey, value, notificationIdString), label))

class GenericActionSetPreferenceAndCancel(private val key: String, private val value: Boolean, private val notificationIdString: String) :
    GenericActionService("GenericActionSetPreferenceAndCancel:$key") {
    override fun execute(context: Service, coroutineScope: CoroutineScope): Single<SimpleResult> {
        PreferencesHelper.setValue(context, key, value, PreferencesHelper.preferencesState(context))
        NotificationInfo2.cancelById(context, notificationIdString)
        return Single.just(SimpleResultSuccess())
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeInt(if (value) 1 else 0)
        parcel.writeString(notificationIdString)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GenericActionSetPreferenceAndCancel> {
        override fun createFromParcel(parcel: Parcel) =
            GenericActionSetPreferenceAndCancel(parcel.readString()!!, parcel.readInt() == 1, parcel.readString()!!)

        override fun newArray(size: Int): Array<GenericActionSetPreferenceAndCancel?> = arrayOfNulls(size)
    }
}
