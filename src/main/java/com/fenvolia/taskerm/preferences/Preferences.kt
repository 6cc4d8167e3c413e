package com.fenvolia.taskerm.preferences

import android.content.Context
import android.content.SharedPreferences
import com.fenvolia.taskerm.dialog.DialogRunner
import com.fenvolia.taskerm.util.LiteralTextSource
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Reads and writes of the app's "state" preferences (DialogRunner holds the store itself).

val Context?.preferencesState: SharedPreferences?
    get() = this?.let { DialogRunner.getPreferencesState(it) }

fun Context?.readLong(key: String, default: Long, preferences: SharedPreferences?): Long =
    preferences?.getLong(key, default) ?: default

fun Context?.writeLong(key: String, value: Long, preferences: SharedPreferences?) {
    preferences?.edit()?.putLong(key, value)?.apply()
}

fun Context.getPreferenceBoolean(key: String, default: Boolean, preferences: SharedPreferences?): Boolean =
    preferences?.getBoolean(key, default) ?: default

object PreferencesHelper {
    @JvmStatic
    fun preferencesState(context: Context): SharedPreferences = DialogRunner.getPreferencesState(context)

    @JvmStatic
    fun getBoolean(context: Context, key: String, default: Boolean, preferences: SharedPreferences): Boolean =
        DialogRunner.getBoolean(context, key, default, preferences)

    @JvmStatic
    fun setValue(context: Context, key: String, value: Any?, preferences: SharedPreferences) =
        DialogRunner.putValue(context, key, value, preferences)
}

object PreferenceUtils {
    @JvmStatic
    fun getPreferencesState(context: Context): SharedPreferences = DialogRunner.getPreferencesState(context)

    @JvmStatic
    fun setBoolean(context: Context, key: String, value: Boolean, preferences: SharedPreferences) =
        DialogRunner.setBoolean(context, key, value, preferences)
}

/**
 * One-time flags kept in the state preferences under the key's text.
 */
object Prefs {
    fun getBoolean(context: Context, key: LiteralTextSource): Boolean =
        DialogRunner.getPreferencesState(context).getBoolean(key.value, false)

    fun setTrue(context: Context, key: LiteralTextSource) {
        DialogRunner.getPreferencesState(context).edit().putBoolean(key.value, true).apply()
    }
}

/**
 * An Int kept in preferences (the state preferences unless given), read and written through a
 * delegated property; the key defaults to the property's name.
 */
class PreferenceStore(
    private val context: Context,
    private val default: Int = 0,
    private val preferences: SharedPreferences = DialogRunner.getPreferencesState(context),
    private val key: String? = null
) : ReadWriteProperty<Any?, Int> {

    // Java callers' form of the defaults: bit 2 default value 0, bit 4 the state preferences
    constructor(context: Context, default: Int, preferences: SharedPreferences?, key: String?, mask: Int, marker: Any?) : this(
        context,
        if (mask and 2 != 0) 0 else default,
        if (mask and 4 != 0 || preferences == null) DialogRunner.getPreferencesState(context) else preferences,
        if (mask and 8 != 0) null else key
    )

    override fun getValue(thisRef: Any?, property: KProperty<*>): Int =
        preferences.getInt(key ?: property.name, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        preferences.edit().putInt(key ?: property.name, value).apply()
    }
}
