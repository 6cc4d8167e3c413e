/*
 * A result-based action that lets the user pick an app that offers shortcuts, starts its
 * shortcut-creation screen, and returns the shortcut Intent it produces. ShortcutPicker builds the
 * launch Intent through RxHelper. For the result, the Intent nested under the shortcut-intent
 * extra is preferred, and the returned Intent itself is the fallback.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.MessageError;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.TaskResult;

import io.reactivex.Single;

public final class GenericActionActivityPickShortcut extends GenericActionActivityForResult {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel in) {
            // The action holds no state; writeToParcel always writes 1, which is read back as a
            // fresh instance.
            return (in.readInt() != 0 ? new GenericActionActivityPickShortcut() : null);
        }

        @Override
        public Object[] newArray(int size) {
            return new GenericActionActivityPickShortcut[size];
        }
    }

    public GenericActionActivityPickShortcut() {
        super("GenericActionActivityPickShortcut", null, 2, null);
    }

    @Override
    public Single<Intent> getIntentToStartForResult(Activity context) {
        return RxHelper.fromCallableInBackground(new ShortcutPicker(context));
    }

    private final Intent getResultIntent(Intent intent) {
        // The lookup runs ShortcutIntentExtra for the nested Intent; if that gives null, the
        // returned intent itself is used.
        Intent valueOrDefault$default = (Intent) ResourceStrings.valueOrDefault$default(null, new ShortcutIntentExtra(intent), 1, null);
        if (valueOrDefault$default != null) {
            return valueOrDefault$default;
        }
        return intent;
    }

    @Override
    public Single<SimpleResult> getResult(Context context, Intent intent) {
        return Single.just(ResultFactory.success(getResultIntent(intent)));
    }

    @Override
    protected TaskResult<?, MessageError> checkResultSpecific(Activity activity, int requestCode, int resultCode, Intent intent) {
        // Fails only when the nested lookup gives null and the returned intent is null too.
        return getResultIntent(intent) != null ? ResultFactory.success(null) : ResultFactory.failure("No shortcut selected");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(1);
    }
}
