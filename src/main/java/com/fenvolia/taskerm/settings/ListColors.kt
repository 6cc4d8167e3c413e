package com.fenvolia.taskerm.settings

import android.content.Context
import android.util.TypedValue
import android.view.ContextThemeWrapper
import net.ixletro.android.taskerm.ThemeUtils

/** The text colour of list rows in the app's theme: the theme's primary text colour. */
fun getListTextColor(context: Context): Int {
    val value = TypedValue()
    ContextThemeWrapper(context, ThemeUtils.getThemeId(context)).theme.resolveAttribute(android.R.attr.textColorPrimary, value, true)
    return if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
}
