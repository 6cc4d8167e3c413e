/*
 * Parcelable generic action that displays the media key permissions help dialog from an activity
 * and completes with success through MediaKeyHelpMapper once the dialog emits. It stores no state,
 * so only a marker int goes into the parcel and MediaKeyHelpCreator builds a new instance when
 * that marker is non-zero.
 */
package com.fenvolia.taskerm.notification;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.genericaction.ActivityGenericAction;
import com.fenvolia.taskerm.genericaction.GenericActionActivity;
import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;
import kotlinx.coroutines.CoroutineScope;

public final class NotificationActionShowMediaKeyHelp extends GenericActionActivity {
    public static final Parcelable.Creator CREATOR = new MediaKeyHelpCreator();

    @Override
    public Single<SimpleResult> execute(ActivityGenericAction context, CoroutineScope coroutineScope) {
        // The context must be an Activity, or the cast throws ClassCastException.
        return DialogHelper.dialogMediaKeyPermissions((Activity) context).map(MediaKeyHelpMapper.instance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only the marker 1 is written; nothing else needs saving.
        parcel.writeInt(1);
    }

    public static final class MediaKeyHelpCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Mirrors writeToParcel by reading one int; 0 yields null.
            if (parcel.readInt() != 0) {
                return new NotificationActionShowMediaKeyHelp();
            }
            return null;
        }

        @Override
        public final Object[] newArray(int i) {
            return new NotificationActionShowMediaKeyHelp[i];
        }
    }
}
