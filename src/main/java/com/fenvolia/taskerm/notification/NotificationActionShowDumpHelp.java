/*
 * Parcelable generic action that shows the dump permissions help dialog from an activity and maps
 * its result to success with DumpHelpMapper. With no fields to save, writeToParcel stores one
 * marker int and DumpHelpCreator recreates a fresh instance when it reads a non-zero value back.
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

public final class NotificationActionShowDumpHelp extends GenericActionActivity {
    public static final Parcelable.Creator CREATOR = new DumpHelpCreator();

    @Override
    public Single<SimpleResult> execute(ActivityGenericAction context, CoroutineScope coroutineScope) {
        // The cast means execute only works when the context is an Activity.
        return DialogHelper.dialogDumpPermissions((Activity) context).map(DumpHelpMapper.instance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Marker value 1; the creator needs it to be non-zero to rebuild.
        parcel.writeInt(1);
    }

    public static final class DumpHelpCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Reads the one marker int; a zero value returns null instead of an action.
            if (parcel.readInt() != 0) {
                return new NotificationActionShowDumpHelp();
            }
            return null;
        }

        @Override
        public final Object[] newArray(int i) {
            return new NotificationActionShowDumpHelp[i];
        }
    }
}
