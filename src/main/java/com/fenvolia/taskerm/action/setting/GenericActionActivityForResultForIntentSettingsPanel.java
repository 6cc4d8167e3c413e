/*
 * Wraps a prepared Intent so the generic activity-for-result flow can start it and count whatever
 * comes back as success. The object is Parcelable: only the intent is written, and the creator
 * rebuilds the wrapper from that intent. The name given to the superclass therefore comes from the
 * constructor, not from the parcel.
 */
package com.fenvolia.taskerm.action.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.genericaction.GenericActionActivityForResult;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.Single;

public final class GenericActionActivityForResultForIntentSettingsPanel extends GenericActionActivityForResult {
    public static final Parcelable.Creator CREATOR = new IntentPanelCreator();
    private final Intent intent;

    public GenericActionActivityForResultForIntentSettingsPanel(Intent intent) {
        super("GenericActionActivityForResultForIntentSettingsPanel", null, 2, null);
        this.intent = intent;
    }

    public final Intent getIntent() {
        return this.intent;
    }

    @Override
    public Single<Intent> getIntentToStartForResult(Activity context) {
        // The stored intent is emitted as it is, with no lookup when the activity starts.
        return Single.just(this.intent);
    }

    @Override
    protected SimpleResult checkResultSpecific(Activity activity, int resultCode, int requestCode, Intent data) {
        // Result code and data are ignored, so a cancelled panel also counts as success.
        return new SuccessResult();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The intent is the only field written. createFromParcel reads it back with this class's
        // loader, so the write and read sides must change together.
        parcel.writeParcelable(this.intent, i);
    }

    public static final class IntentPanelCreator implements Parcelable.Creator {
        @Override
        public final GenericActionActivityForResultForIntentSettingsPanel createFromParcel(Parcel in) {
            return new GenericActionActivityForResultForIntentSettingsPanel((Intent) in.readParcelable(GenericActionActivityForResultForIntentSettingsPanel.class.getClassLoader()));
        }

        @Override
        public final GenericActionActivityForResultForIntentSettingsPanel[] newArray(int size) {
            return new GenericActionActivityForResultForIntentSettingsPanel[size];
        }
    }
}
