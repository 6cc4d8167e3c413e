/*
 * Parcelable generic action that shows the read-logs permissions help dialog from an activity and,
 * through ReadLogsHelpMapper, reports success once the dialog emits. It has no fields, so
 * writeToParcel stores one marker int and ReadLogsHelpCreator rebuilds a new instance when that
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

public final class NotificationActionShowReadLogsHelp extends GenericActionActivity {
    public static final Parcelable.Creator CREATOR = new ReadLogsHelpCreator();

    @Override
    public Single<SimpleResult> execute(ActivityGenericAction context, CoroutineScope coroutineScope) {
        // Needs an Activity context; the cast throws ClassCastException otherwise.
        return DialogHelper.dialogReadLogsPermissions((Activity) context).map(ReadLogsHelpMapper.instance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The marker 1 is the whole parcel payload.
        parcel.writeInt(1);
    }

    public static final class ReadLogsHelpCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Reads the one int written above; a 0 marker makes this return null.
            if (parcel.readInt() != 0) {
                return new NotificationActionShowReadLogsHelp();
            }
            return null;
        }

        @Override
        public final Object[] newArray(int i) {
            return new NotificationActionShowReadLogsHelp[i];
        }
    }
}
