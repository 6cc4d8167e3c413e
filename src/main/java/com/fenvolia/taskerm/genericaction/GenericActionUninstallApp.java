/*
 * Activity-for-result action that asks the system to uninstall one package through the
 * UNINSTALL_PACKAGE intent. It reports success whenever the started activity returns. Only the
 * package name is stored and parcelled.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.util.StringUtils;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.Single;

public final class GenericActionUninstallApp extends GenericActionActivityForResult {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    private final String packageName;

    @Override
    public Single<Intent> getIntentToStartForResult(Activity context) {
        // The package name is prefixed with the package scheme, so a name p becomes the URI
        // package:p, which names the app to remove.
        return Single.just(new Intent("android.intent.action.UNINSTALL_PACKAGE", StringUtils.asUri("package:" + this.packageName)));
    }

    @Override
    protected SuccessResult checkResultSpecific(Activity activity, int requestCode, int resultCode, Intent data) {
        // The request code, result code and returned data are all ignored, so a cancelled or
        // failed uninstall also yields SuccessResult.
        return new SuccessResult();
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public GenericActionUninstallApp(String packageName) {
        super("GenericActionUninstallApp", null, 2, null);
        this.packageName = packageName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.packageName);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new GenericActionUninstallApp(parcel.readString());
        }

        @Override
        public final Object[] newArray(int i) {
            return new GenericActionUninstallApp[i];
        }
    }

}
