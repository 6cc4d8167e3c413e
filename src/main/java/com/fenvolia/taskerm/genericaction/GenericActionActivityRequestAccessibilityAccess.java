/*
 * Asks the user to enable the app's accessibility service. An OK/Cancel dialog first explains why
 * the service is needed and adds a disclaimer, and only OK leads into the inherited for-result
 * flow, which opens the accessibility settings screen. When the user comes back,
 * checkResultSpecific ignores the activity result and checks whether the service is now enabled,
 * failing with the accessibility message if it is not. The action holds no fields, so parceling
 * writes only an int flag.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.DialogResult3;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;

import kotlinx.coroutines.CoroutineScope;

import net.ixletro.android.taskerm.MyAccessibilityService;
import net.ixletro.android.taskerm.R;

public final class GenericActionActivityRequestAccessibilityAccess extends GenericActionActivityForResult {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public GenericActionActivityRequestAccessibilityAccess() {
        super("GenericActionActivityRequestAccessibilityAccess", null, 2, null);
    }

    /**
     * Choosing Cancel yields an error result and the settings screen is never opened.
     */
    @Override
    public Single<SimpleResult> execute(ActivityGenericAction activityGenericAction, CoroutineScope coroutineScope) {
        // Only request access once the user has accepted the disclaimer
        Single<SimpleResult> flatMap = DialogHelper.dialogOkCancel((Activity) activityGenericAction, R.string.dialog_title_need_accessibility, ResourceStrings.getString(R.string.accessibility_service_why_needed, (Context) activityGenericAction, new Object[0]) + "\n\n" + ResourceStrings.getString(R.string.accessibility_disclaimer, (Context) activityGenericAction, new Object[0]), 0, false, null, 56, null)
                .flatMap((DialogResult3 result) -> result.isOk()
                        ? super.execute(activityGenericAction, coroutineScope)
                        : Single.<SimpleResult>just(ResultFactory.error("user didn't accept accessibility disclaimer")));
        return flatMap;
    }

    @Override
    public Single<Intent> getIntentToStartForResult(Activity activity) {
        // The intent is already known, so it is wrapped in an already-completed Single.
        Single<Intent> single = Single.just(MyAccessibilityService.getSettingsIntent());
        return single;
    }

    @Override
    protected SimpleResult checkResultSpecific(Activity activity, int requestCode, int resultCode, Intent intent) {
        // Success depends only on the live service state; requestCode, resultCode and intent are
        // not read, so backing out of settings still succeeds if the service was already on.
        return getSimpleResultErrorIf(!MyAccessibilityService.isEnabled(), AccessibilityNeededMessage.INSTANCE);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes 1 so createFromParcel, which builds a fresh instance for any non-zero int and
        // returns null for 0, can rebuild the action.
        parcel.writeInt(1);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            return in.readInt() != 0 ? new GenericActionActivityRequestAccessibilityAccess() : null;
        }

        @Override
        public final Object[] newArray(int size) {
            return new GenericActionActivityRequestAccessibilityAccess[size];
        }
    }
}
