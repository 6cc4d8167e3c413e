/*
 * Opens the system settings screen for one notification channel and waits for the user to come
 * back. It can then check that the channel's enabled state matches an expected value. It builds on
 * the start-for-result flow: getIntentToStartForResult supplies the settings Intent, and
 * checkResultSpecific decides the outcome. Because checkResultSpecific never returns null, the
 * returned resultCode is never consulted. The parcel layout is the channel id, a presence marker
 * with an optional enabled flag, and then the package name.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.notification.NotificationChannelUtils;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.Single;

public final class GenericActionActivityConfigureNotificationChannel extends GenericActionActivityForResult {
    public static final Parcelable.Creator CREATOR = new Creator();

    private final String channelId;
    private final Boolean expectedEnabledStatus;
    private final String packageName;

    @Override
    protected SimpleResult checkResultSpecific(Activity activity, int requestCode, int resultCode, Intent intent) {
        // With no expectation, any channel state passes, so simply backing out of the settings
        // screen still counts as success.
        if (expectedEnabledStatus == null) return new SuccessResult();
        // Unboxes the expectation and compares it with the channel's current state. For example,
        // expected true with the channel switched off yields the error result.
        return (boolean) expectedEnabledStatus ==
                NotificationChannelUtils.isChannelEnabled((Context) activity, channelId) ? new SuccessResult() :
                ResultFactory.error("Notification Channel doesn't have required state");
    }

    public String getChannelId() {
        return channelId;
    }

    public Boolean getExpectedEnabledStatus() {
        return expectedEnabledStatus;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public Single<Intent> getIntentToStartForResult(Activity context) {
        // A null packageName falls back to the calling activity's own package.
        return Single.just(
                NotificationChannelUtils.getChannelSettingsIntent(
                        packageName != null ? packageName : context.getPackageName(),
                        channelId
                )
        );
    }

    public GenericActionActivityConfigureNotificationChannel(String channelId, Boolean expectedEnabledStatus, String packageName) {
        // Uses a fixed id and no timeout, so the wait for the user to return has no time limit.
        super("GenericActionActivityConfigureNotificationChannel", null);
        this.channelId = channelId;
        this.expectedEnabledStatus = expectedEnabledStatus;
        this.packageName = packageName;
    }

    public GenericActionActivityConfigureNotificationChannel(String channelId, Boolean expectedEnabledStatus) {
        this(channelId, expectedEnabledStatus, null);
    }

    public GenericActionActivityConfigureNotificationChannel(String channelId) {
        this(channelId, (Boolean) null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(channelId);
        Boolean expectedEnabledStatus = this.expectedEnabledStatus;
        // presence marker, followed by the value only when present
        if (expectedEnabledStatus != null) {
            parcel.writeInt(1);
            parcel.writeInt(expectedEnabledStatus ? 1 : 0);
        } else {
            parcel.writeInt(0);
        }
        parcel.writeString(packageName);
    }

    public static final class Creator implements Parcelable.Creator<GenericActionActivityConfigureNotificationChannel> {
        @Override
        public GenericActionActivityConfigureNotificationChannel createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so this reads the id, then the marker, then
            // the flag only when the marker is nonzero, then the package. That is the same order
            // writeToParcel writes them.
            return new GenericActionActivityConfigureNotificationChannel(in.readString(), in.readInt() != 0 ? in.readInt() != 0 : null, in.readString());
        }

        @Override
        public GenericActionActivityConfigureNotificationChannel[] newArray(int size) {
            return new GenericActionActivityConfigureNotificationChannel[size];
        }
    }
}
