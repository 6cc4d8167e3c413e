/*
 * Parcelable generic action that shows the volume long-press permissions help dialog from an
 * activity and reports success via VolumeKeyHelpMapper once the dialog emits. It stores nothing,
 * so parceling writes one marker int and VolumeKeyHelpCreator recreates an instance whenever that
 * marker is non-zero.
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

public final class NotificationActionShowVolumeKeyHelp extends GenericActionActivity {
    public static final Parcelable.Creator CREATOR = new VolumeKeyHelpCreator();

    @Override
    public Single<SimpleResult> execute(ActivityGenericAction context, CoroutineScope coroutineScope) {
        // The context must be an Activity; the cast fails for any other implementation.
        return DialogHelper.dialogVolumeLongPressPermissions((Activity) context).map(VolumeKeyHelpMapper.instance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A lone marker of 1 is all that is parceled.
        parcel.writeInt(1);
    }

    public static final class VolumeKeyHelpCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Consumes the one int from writeToParcel; 0 leads to null instead of an object.
            if (parcel.readInt() != 0) {
                return new NotificationActionShowVolumeKeyHelp();
            }
            return null;
        }

        @Override
        public final Object[] newArray(int i) {
            return new NotificationActionShowVolumeKeyHelp[i];
        }
    }
}
