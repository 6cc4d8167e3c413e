/*
 * A result-based action that opens the app-store page for one package. It judges success by
 * whether that package is now installed, not by what the store returns. The package name is its
 * only state and the only value parcelled.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.MessageError;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.TaskResult;

import io.reactivex.Single;

public final class GenericActionActivityInstallApp extends GenericActionActivityForResult {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    private final String packageName;

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel in) {
            return new GenericActionActivityInstallApp(in.readString());
        }

        @Override
        public Object[] newArray(int size) {
            return new GenericActionActivityInstallApp[size];
        }
    }

    public GenericActionActivityInstallApp(String packageName) {
        super("GenericActionActivityInstallApp", null, 2, null);
        this.packageName = packageName;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    @Override
    public Single<Intent> getIntentToStartForResult(Activity context) {
        return Single.just(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + this.packageName)));
    }

    @Override
    protected TaskResult<?, MessageError> checkResultSpecific(Activity activity, int requestCode, int resultCode, Intent intent) {
        // requestCode, resultCode and intent are ignored, so backing out of the store still
        // succeeds if the app is installed; a failure message names the package, e.g.
        // "com.example.app not installed".
        return ContextUtils.isAppInstalled(activity, this.packageName) ? ResultFactory.success(null) : ResultFactory.failure(this.packageName + " not installed");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.packageName);
    }
}
