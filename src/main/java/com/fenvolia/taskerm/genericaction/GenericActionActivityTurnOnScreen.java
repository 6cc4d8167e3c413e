/*
 * Turns the screen on from an activity, holds for a configurable time and reports success. execute
 * returns at once when ConnectivityChecker reports connected. Otherwise it may call
 * setTurnScreenOn, then blocks for blockMs or 500 ms. getWindowFlags supplies two window flag
 * values. blockMs is the only state and crosses the parcel behind a presence marker.
 */
package com.fenvolia.taskerm.genericaction;

import android.annotation.TargetApi;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.util.ConnectivityChecker;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SdkVersion;
import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;

import kotlinx.coroutines.CoroutineScope;

@TargetApi(27)
public final class GenericActionActivityTurnOnScreen extends GenericActionActivity {
    public static final Parcelable.Creator<GenericActionActivityTurnOnScreen> CREATOR = new ParcelCreator();
    /**
     * Milliseconds that execute blocks for; null falls back to 500.
     */
    private final Integer blockMs;

    @Override
    public int describeContents() {
        return 0;
    }

    public GenericActionActivityTurnOnScreen(Integer blockMs) {
        super("GenericActionActivityTurnOnScreen");
        this.blockMs = blockMs;
    }

    public final Integer getBlockMs() {
        return this.blockMs;
    }

    public static final class ParcelCreator implements Parcelable.Creator<GenericActionActivityTurnOnScreen> {
        @Override
        public final GenericActionActivityTurnOnScreen createFromParcel(Parcel in) {
            // Reads the marker first; a 0 means no value is read and blockMs stays null.
            return new GenericActionActivityTurnOnScreen(in.readInt() != 0 ? Integer.valueOf(in.readInt()) : null);
        }

        @Override
        public final GenericActionActivityTurnOnScreen[] newArray(int size) {
            return new GenericActionActivityTurnOnScreen[size];
        }
    }

    @Override
    public Single<SimpleResult> execute(ActivityGenericAction context, CoroutineScope coroutineScope) throws InterruptedException {
        // Both paths succeed; this one skips setTurnScreenOn and the wait entirely.
        if (new ConnectivityChecker(context).isConnected()) {
            Single<SimpleResult> single = Single.just(ResultFactory.success(null));
            return single;
        }
        // setTurnScreenOn is called only when this check is enabled; the wait below happens either
        // way.
        if (SdkVersion.checks.isEnabled()) {
            context.setTurnScreenOn(true);
        }
        // Example: blockMs 2000 sleeps 2 s, and null sleeps 500 ms. An interruption propagates out
        // of execute as InterruptedException.
        Thread.sleep((long) (this.blockMs != null ? this.blockMs.intValue() : 500));
        Single<SimpleResult> single = Single.just(ResultFactory.success(null));
        return single;
    }

    @Override
    public Integer[] getWindowFlags() {
        // Two fixed flag values returned for the activity's window.
        return new Integer[]{524288, 2097152};
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A present value follows a 1 marker; a missing one is written as a single 0.
        Integer blockMs = this.blockMs;
        int intValue;
        if (blockMs != null) {
            parcel.writeInt(1);
            intValue = blockMs;
        } else {
            intValue = 0;
        }
        parcel.writeInt(intValue);
    }
}
