package com.fenvolia.taskerm.securesettings

import android.content.Context
import io.reactivex.Single

/**
 * Reads and writes Global, Secure and System settings through the table's accessor: the settings
 * provider directly, or the root shell when a write asks for root.
 */
object SecureSettingsHelper {
    /**
     * System settings that any app with the write settings permission may change.
     */
    @JvmStatic
    val publicSystemSettings: Set<String> = hashSetOf(
        "accelerometer_rotation", "alarm_alert", "bluetooth_discoverability",
        "bluetooth_discoverability_timeout", "date_format", "dim_screen", "dtmf_tone",
        "end_button_behavior", "font_scale", "haptic_feedback_enabled", "mode_ringer_streams_affected",
        "mute_streams_affected", "next_alarm_formatted", "notification_sound", "ringtone",
        "screen_brightness", "screen_brightness_mode", "screen_off_timeout", "setup_wizard_has_run",
        "show_gtalk_service_status", "show_web_suggestions", "sound_effects_enabled",
        "time_12_24", "user_rotation", "vibrate_on", "vibrate_when_ringing", "volume_alarm",
        "volume_bluetooth_sco", "volume_music", "volume_notification", "volume_ring",
        "volume_system", "volume_voice", "wallpaper_activity", "wifi_static_dns1",
        "wifi_static_dns2", "wifi_static_gateway", "wifi_static_ip", "wifi_static_netmask",
        "wifi_use_static_ip", "auto_caps", "auto_punctuate", "auto_replace", "show_password"
    )

    private fun accessor(context: Context, type: SecureSettingType, useRoot: Boolean): SettingsAccessor =
        SecureSettingsKt.createSettingHandler(context, type, useRoot, false, false)

    /**
     * The current value; empty when the setting is not set.
     */
    @JvmStatic
    fun getSettingValue(context: Context, key: SettingsKey): Single<String> =
        accessor(context, key.type, false).getValue(key.key)

    @JvmStatic
    fun getSetting(context: Context, key: SettingsKey) = getSettingValue(context, key)

    @JvmStatic
    fun get(context: Context, key: SettingsKey) = getSettingValue(context, key)

    @JvmStatic
    fun getValue(context: Context, key: SettingsKey) = getSettingValue(context, key)

    @JvmStatic
    fun readValue(context: Context, key: SettingsKey) = getSettingValue(context, key)

    /**
     * True when the setting exists with a value on this device.
     */
    @JvmStatic
    fun hasSettingValue(context: Context, key: SettingsKey): Single<Boolean> =
        getSettingValue(context, key).map { it.isNotEmpty() }

    /**
     * Fails with SettingsWriteException when the system refuses the write.
     */
    @JvmStatic
    fun writeSetting(context: Context, setting: SecureSettingWrite): Single<Boolean> =
        accessor(context, setting.type, setting.useRoot).setValue(setting.key, setting.value)

    @JvmStatic
    fun clearSetting(context: Context, key: SettingsKey): Single<Boolean> =
        accessor(context, key.type, (key as? SecureSettingWrite)?.useRoot ?: false).deleteValue(key.key)
}

fun Context.getSettingValue(key: SettingsKey) = SecureSettingsHelper.getSettingValue(this, key)

@JvmName("getSettingValueOf")
fun getSettingValue(context: Context, key: SettingsKey) = SecureSettingsHelper.getSettingValue(context, key)

fun Context.writeSetting(setting: SecureSettingWrite) = SecureSettingsHelper.writeSetting(this, setting)

fun withSetting(context: Context, setting: SecureSettingWrite) = SecureSettingsHelper.writeSetting(context, setting)
