/*
 * Service-side action that turns the intent returned by the screen-capture consent screen into a
 * MediaProjection. On Android Q and later, execute first puts the service in the foreground with a
 * media-projection notification. It then asks MediaProjectionManager for the projection and wraps
 * it in a success result. A missing manager, a missing projection or an ApiException becomes an
 * error result inside Single.just rather than an error signal. The consent intent is the only
 * state and the only thing written to a parcel.
 */
package com.fenvolia.taskerm.genericaction;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.notification.NotificationChannelInfo;
import com.fenvolia.taskerm.notification.NotificationInfo2;
import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SdkVersion;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.ThrowableError;

import io.reactivex.Single;

import kotlinx.coroutines.CoroutineScope;

import net.ixletro.android.taskerm.R;

public final class GenericActionServiceStartScreenCapture extends GenericActionService {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    private final Intent intentFromCreateScreenCaptureIntent;

    @TargetApi(Build.VERSION_CODES.Q)
    @Override
    public Single<SimpleResult> execute(Service context, CoroutineScope coroutineScope) {
        try {
            // lets the checked exception below be caught
            if (false) {
                throw (com.google.android.gms.common.api.ApiException) null;
            }
            // Below Q the foreground step is skipped and the projection is requested directly.
            if (SdkVersion.Companion.isQ()) {
                String screenCapture = ResourceStrings.getString(R.string.an_screen_capture, context, new Object[0]);
                NotificationInfo2 notificationInfo = new NotificationInfo2(context, screenCapture, null, null, null, null, false, null, null, null, null, 0, 0L, null, false, false, null, null, null, new NotificationChannelInfo(screenCapture, screenCapture, null, 0, null, null, null, false, null, false, null, null, 4092, null), null, false, false, null, null, 33030140, null);
                // On Q and later the platform requires a foreground service of the
                // media-projection type before getMediaProjection can succeed. blockingGet waits
                // for the notification to be built before the call.
                context.startForeground(13, notificationInfo.createNotification().blockingGet(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
            }
            // A null manager skips straight to the generic error result.
            MediaProjectionManager mediaProjectionManager = ContextUtils.getMediaProjectionManager(context);
            if (mediaProjectionManager != null) {
                // RESULT_OK is the code the capture consent screen
                // returns on approval. A null projection falls through to the error below.
                MediaProjection result = mediaProjectionManager.getMediaProjection(Activity.RESULT_OK, intentFromCreateScreenCaptureIntent);
                if (result != null) {
                    Single<SimpleResult> single = Single.just(ResultFactory.success(result));
                    return single;
                }
            }
            Single<SimpleResult> single = Single.just(ResultFactory.error("Couldn't get media projection"));
            return single;
        } catch (com.google.android.gms.common.api.ApiException ex) {
            // An ApiException is wrapped as a ThrowableError payload, so the caller still receives
            // an ordinary result.
            Single<SimpleResult> single = Single.just(ResultFactory.errorPayload(new ThrowableError(ex)));
            return single;
        }
    }

    public GenericActionServiceStartScreenCapture(Intent intentFromCreateScreenCaptureIntent) {
        super("GenericActionServiceStartScreenCapture");
        this.intentFromCreateScreenCaptureIntent = intentFromCreateScreenCaptureIntent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only the consent intent is written, and createFromParcel reads exactly that one
        // Parcelable back, so the two methods must change together.
        parcel.writeParcelable(this.intentFromCreateScreenCaptureIntent, flags);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new GenericActionServiceStartScreenCapture((Intent) parcel.readParcelable(GenericActionServiceStartScreenCapture.class.getClassLoader()));
        }

        @Override
        public final Object[] newArray(int i) {
            return new GenericActionServiceStartScreenCapture[i];
        }
    }

}
