/*
 * Asks the user for screen-capture consent, then starts capture using what that consent returns.
 * getIntentToStartForResult supplies the system consent intent. getResult takes the Intent that
 * comes back and gives it to GenericActionServiceStartScreenCapture to run. The action holds no
 * state, so its parcel carries only a presence marker.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;

public final class GenericActionActivityRequestScreenCapture extends GenericActionActivityForResult {
    public static final Parcelable.Creator<GenericActionActivityRequestScreenCapture> CREATOR = new ParcelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public GenericActionActivityRequestScreenCapture() {
        super("GenericActionActivityRequestScreenCapture", null, 2, null);
    }

    public static final class ParcelCreator implements Parcelable.Creator<GenericActionActivityRequestScreenCapture> {
        @Override
        public final GenericActionActivityRequestScreenCapture createFromParcel(Parcel in) {
            // A nonzero marker, which writeToParcel always writes, rebuilds the stateless
            // instance; a 0 yields null.
            if (in.readInt() != 0) {
                return new GenericActionActivityRequestScreenCapture();
            }
            return null;
        }

        @Override
        public final GenericActionActivityRequestScreenCapture[] newArray(int size) {
            return new GenericActionActivityRequestScreenCapture[size];
        }
    }

    @Override
    public Single<Intent> getIntentToStartForResult(Activity context) {
        // Any null along this chain, whether no projection manager or no intent, falls through to
        // the error Single below, so subscribers see a failure rather than a null intent.
        MediaProjectionManager projectionManager = ContextUtils.getMediaProjectionManager(context);
        if (projectionManager != null) {
            Intent intent = projectionManager.createScreenCaptureIntent();
            if (intent != null) {
                Single<Intent> single = Single.just(intent);
                if (single != null) {
                    return single;
                }
            }
        }
        return Single.error(new RuntimeException("Couldn't get projection manager"));
    }

    @Override
    public Single<SimpleResult> getResult(Context context, Intent intent) {
        // The returned intent is the capture grant. It is passed unchanged into a new service
        // action, and that action's own result becomes this action's result.
        return new GenericActionServiceStartScreenCapture(intent).run(context);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes the 1 that createFromParcel needs in order to return an instance rather than
        // null.
        parcel.writeInt(1);
    }
}
