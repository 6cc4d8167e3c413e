/*
 * Parcelable generic action that brings up the modify-quiet-mode permissions help dialog from an
 * activity and reports success via ModifyQuietModeHelpMapper after the dialog's Single emits.
 * Because it keeps no fields, parceling is a single marker int, and ModifyQuietModeHelpCreator
 * makes a fresh instance for any non-zero marker it reads.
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

public final class NotificationActionShowModifyQuietModeHelp extends GenericActionActivity {
    public static final Parcelable.Creator CREATOR = new ModifyQuietModeHelpCreator();

    @Override
    public Single<SimpleResult> execute(ActivityGenericAction context, CoroutineScope coroutineScope) {
        // Casting to Activity requires an activity-backed context; other contexts throw.
        return DialogHelper.dialogModifyQuietModePermissions((Activity) context).map(ModifyQuietModeHelpMapper.instance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes marker 1 so the creator's non-zero check succeeds.
        parcel.writeInt(1);
    }

    public static final class ModifyQuietModeHelpCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Reads back the single marker; when it is 0 the creator returns null instead of an
            // instance.
            if (parcel.readInt() != 0) {
                return new NotificationActionShowModifyQuietModeHelp();
            }
            return null;
        }

        @Override
        public final Object[] newArray(int i) {
            return new NotificationActionShowModifyQuietModeHelp[i];
        }
    }
}
