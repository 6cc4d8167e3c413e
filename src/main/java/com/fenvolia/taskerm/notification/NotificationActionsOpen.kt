package com.fenvolia.taskerm.notification

import android.content.Context
import android.content.Intent
import android.net.Uri
import net.ixletro.android.taskerm.R

/** A button that opens this app, labelled with the app's name. */
class NotificationActionOpenApp(context: Context, label: String = context.getString(R.string.app_name)) :
    NotificationButtonForConfig(NotificationIntentConfig(context, context.packageManager.getLaunchIntentForPackage(context.packageName), label, null, null, null))

/** A button that opens url in the browser. */
class NotificationActionOpenUrl(context: Context, url: String, label: String) :
    NotificationButtonForConfig(NotificationIntentConfig(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)), label, null, null, null))
