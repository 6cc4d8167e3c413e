/*
 * A generic action that succeeds at once, with the hosting ActivityGenericAction itself as the
 * result value, so the caller gets hold of that activity. Its only state is an instance id, which
 * is also all that gets parcelled.
 */
package com.fenvolia.taskerm.genericaction;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.TaskResult;

import io.reactivex.Single;

import kotlinx.coroutines.CoroutineScope;

public final class GenericActionActivityGetActivity extends GenericActionActivity {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    private final String instanceId;

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel in) {
            return new GenericActionActivityGetActivity(in.readString());
        }

        @Override
        public Object[] newArray(int size) {
            return new GenericActionActivityGetActivity[size];
        }
    }

    public GenericActionActivityGetActivity(String instanceId) {
        // The base id joins a fixed prefix to instanceId, so instances with different ids get
        // different base ids; e.g. "a1" gives "GenericActionActivityGetActivity:a1".
        super("GenericActionActivityGetActivity:" + instanceId);
        this.instanceId = instanceId;
    }

    public final String getInstanceId() {
        return this.instanceId;
    }

    @Override
    public boolean getAutomaticallyFinishOnExecute() {
        return false;
    }

    @Override
    public Single<SimpleResult> execute(ActivityGenericAction context, CoroutineScope coroutineScope) {
        // The context itself is the result value; no error is attached.
        Single<SimpleResult> just = Single.just(new TaskResult(true, context, null));
        return just;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only instanceId is written, matching the single readString in ParcelCreator; the two
        // must stay in step.
        parcel.writeString(this.instanceId);
    }
}
