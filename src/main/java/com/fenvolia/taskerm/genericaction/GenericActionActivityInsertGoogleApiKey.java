/*
 * A generic action that asks the user for a Google API key. Its notification uses a fixed title,
 * text, security icon and tag "googleapikey", and is built in two ways. Companion returns a
 * NotificationInfo2. KeyRequest shows a TaskerNotification whose config holds a new instance of
 * this action. Executing the action opens an OK/Cancel dialog whose result goes through
 * DialogResultMapper, so a cancel becomes a failure and an accepted key is remembered and
 * returned. The action holds no state, so its parcel carries only a marker int.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.notification.DefaultNotificationConfig;
import com.fenvolia.taskerm.notification.IconSource;
import com.fenvolia.taskerm.notification.NotificationConfig;
import com.fenvolia.taskerm.notification.NotificationDrawableIcon;
import com.fenvolia.taskerm.notification.NotificationInfo2;
import com.fenvolia.taskerm.util.DialogVisibilityKt;
import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;

import kotlinx.coroutines.CoroutineScope;

import net.ixletro.android.taskerm.R;

public final class GenericActionActivityInsertGoogleApiKey extends GenericActionActivity {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    public static final Companion Companion = new Companion();

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel in) {
            // A non-zero marker rebuilds a fresh instance; a 0 gives null, which writeToParcel
            // here never produces since it always writes 1.
            return (in.readInt() != 0 ? new GenericActionActivityInsertGoogleApiKey() : null);
        }

        @Override
        public Object[] newArray(int size) {
            return new GenericActionActivityInsertGoogleApiKey[size];
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final NotificationInfo2 createNotificationInfo(Context context) {
            String string = context.getString(R.string.dt_google_api_key);
            CharSequence text = context.getString(R.string.dc_action_needs_google_api_key_click_notification);
            NotificationConfig config = new DefaultNotificationConfig(context);
            IconSource icon = new NotificationDrawableIcon(R.drawable.mw_hardware_security);
            return new NotificationInfo2(context, string, text, null, null, null, false, icon, null, "googleapikey", null, 0, 0L, config,
                    false, false, null, null, null, null, null, false, false, null, null, 33545592, null);
        }
    }

    /** The request for a key: execute posts a notification whose tap opens the key dialog. */
    public static KeyRequest createAction(Context context) {
        return new KeyRequest(context);
    }

    public static final class KeyRequest {
        private final Context context;

        KeyRequest(Context context) {
            this.context = context;
        }

        public Single<android.app.Notification> execute() {
            // Uses the same title, text, icon and "googleapikey" tag as
            // Companion.createNotificationInfo, so a change to one should be mirrored in the
            // other; each call builds a new notification.
            return new com.fenvolia.taskerm.notification.TaskerNotification(context, context.getString(R.string.dt_google_api_key),
                    context.getString(R.string.dc_action_needs_google_api_key_click_notification), true,
                    new com.fenvolia.taskerm.notification.NotificationIconResource(R.drawable.mw_hardware_security), "googleapikey",
                    new com.fenvolia.taskerm.notification.GenericActionNotificationConfig(context, new GenericActionActivityInsertGoogleApiKey())).show();
        }
    }

    public GenericActionActivityInsertGoogleApiKey() {
        super("GenericActionActivityInsertGoogleApiKey");
    }

    @Override
    public Single<SimpleResult> execute(ActivityGenericAction context, CoroutineScope coroutineScope) {
        // The dialog shows the insert-key message with the visibility read for this context. The
        // map step then yields either a "User cancelled" failure or a success holding the entered
        // value.
        Single map = DialogHelper.dialogOkCancel$default((Activity) context, R.string.dc_insert_your_google_api_key_check_help, DialogVisibilityKt.getDialogVisibility((Context) context), 0, true, null, 40, null).map(new DialogResultMapper(context));
        return map;
    }

    public static final NotificationInfo2 getNotificationInfo(Context context) {
        return Companion.createNotificationInfo(context);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes the marker ParcelCreator checks; without a non-zero int there, createFromParcel
        // would return null.
        parcel.writeInt(1);
    }
}
