package com.fenvolia.taskerm.util

import android.content.Context
import java.util.Locale

/** The locale texts are formatted in: English where asked for, else the first of the configuration's. */
fun Context.getLocale(english: Boolean): Locale {
    if (english) return Locale.ENGLISH
    val locales = resources.configuration.locales
    return if (locales.isEmpty) Locale.getDefault() else locales[0]
}
