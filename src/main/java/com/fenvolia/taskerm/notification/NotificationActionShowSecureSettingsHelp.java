/*
 * Parcelable generic action that opens the secure-settings permissions help dialog from an
 * activity and turns its result into success with SecureSettingsHelpMapper. Since it keeps no
 * state, the parcel holds one marker int and SecureSettingsHelpCreator returns a fresh instance
 * when it reads a non-zero value.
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

public final class NotificationActionShowSecureSettingsHelp extends GenericActionActivity {
    public static final Parcelable.Creator CREATOR = new SecureSettingsHelpCreator();

    @Override
    public Single<SimpleResult> execute(ActivityGenericAction context, CoroutineScope coroutineScope) {
        // Unlike the other help actions, this dialog call takes extra arguments, all passed here
        // as fixed values; the context must still be an Activity for the cast.
        return DialogHelper.dialogSecureSettingsPermissions((Activity) context, null, null, 0, false, false, false, 126, null).map(SecureSettingsHelpMapper.instance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only marker 1 is written, for the creator's non-zero check.
        parcel.writeInt(1);
    }

    public static final class SecureSettingsHelpCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Reads the single marker int back; a zero gives null rather than an instance.
            if (parcel.readInt() != 0) {
                return new NotificationActionShowSecureSettingsHelp();
            }
            return null;
        }

        @Override
        public final Object[] newArray(int i) {
            return new NotificationActionShowSecureSettingsHelp[i];
        }
    }
}
