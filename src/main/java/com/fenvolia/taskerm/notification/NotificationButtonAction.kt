package com.fenvolia.taskerm.notification

import android.content.Context
import com.fenvolia.taskerm.genericaction.GenericActionServiceSetBooleanPrefState

/**
 * A notification button that stores value under preferenceKey in the state preferences (a
 * warning's "stop reminding" sets its key, which shouldShowWarning reads) and then removes the
 * notification posted under notificationIdString.
 */
class NotificationButtonAction(context: Context, label: String, preferenceKey: String, value: Boolean, notificationIdString: String) :
    NotificationButtonForConfig(NotificationIntentConfig(context, GenericActionServiceSetBooleanPrefState(preferenceKey, value, notificationIdString), label))
