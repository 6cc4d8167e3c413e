/*
 * Holds the two Tasker inputs for opening a notification channel's settings screen: the app
 * package as argument 0 and the channel id as argument 1. `getIntent` passes them to
 * `NotificationChannelUtils` to build the Intent. A null package falls back to the caller's own
 * package, so it may be left unset. The launcher is told to wait for the activity's result and not
 * to treat a cancel as an error.
 */
package com.fenvolia.taskerm.action.setting;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.taskerm.inputoutput.TaskerInputField;
import com.fenvolia.taskerm.notification.NotificationChannelUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ChannelSettingsInput implements IntentProvider {
    private String appPackage;
    private String channelId;

    @TaskerInputField(argNo = 0)
    public final String getAppPackage() {
        return this.appPackage;
    }

    public final void setAppPackage(String str) {
        this.appPackage = str;
    }

    @TaskerInputField(argNo = 1)
    public final String getChannelId() {
        return this.channelId;
    }

    public final void setChannelId(String str) {
        this.channelId = str;
    }

    @Override
    public final Intent getIntent(Context context) {
        // The fallback is applied on each call rather than at construction, so
        // `setAppPackage(null)` later still resolves to the given context's package.
        String str = this.appPackage;
        if (str == null) {
            str = context.getPackageName();
        }
        return NotificationChannelUtils.getChannelSettingsIntent(str, this.channelId);
    }

    public ChannelSettingsInput(String str, String str2) {
        this.appPackage = str;
        this.channelId = str2;
    }

    /**
     * Kotlin default-argument bridge: bit 1 of the mask replaces the package with null and bit 2
     * replaces the channel id. Mask 3, used by the no-argument constructor, nulls both.
     */
    public ChannelSettingsInput(String str, String str2, int i, DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? (String) null : str, (i & 2) != 0 ? (String) null : str2);
    }

    public ChannelSettingsInput() {
        this(null, null, 3, null);
    }

    public static void appPackage$annotations() {
    }

    public static void channelId$annotations() {
    }

    @Override
    public boolean getErrorOnCancel() {
        return false;
    }

    @Override
    public boolean getWaitForResult() {
        return true;
    }
}
