/*
 * Switches on both monitoring and the app's overall enabled state from a service context, then
 * reports success. execute calls MonitorService.setMonitorEnabled before
 * TaskerUtil.setTaskerEnabled, both with true. It builds the Single only after both calls return.
 * No state is held, so the parcel carries only a presence marker.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Service;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.Single;

import kotlinx.coroutines.CoroutineScope;

import net.ixletro.android.taskerm.MonitorService;
import net.ixletro.android.taskerm.TaskerUtil;

public final class GenericActionEnableTasker extends GenericActionService {
    public static final Parcelable.Creator<GenericActionEnableTasker> CREATOR = new ParcelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public GenericActionEnableTasker() {
        super("GenericActionEnableTasker");
    }

    public static final class ParcelCreator implements Parcelable.Creator<GenericActionEnableTasker> {
        @Override
        public final GenericActionEnableTasker createFromParcel(Parcel in) {
            // A nonzero marker rebuilds the stateless instance; a 0 yields null.
            if (in.readInt() != 0) {
                return new GenericActionEnableTasker();
            }
            return null;
        }

        @Override
        public final GenericActionEnableTasker[] newArray(int size) {
            return new GenericActionEnableTasker[size];
        }
    }

    @Override
    public Single<SimpleResult> execute(Service context, CoroutineScope coroutineScope) {
        MonitorService.setMonitorEnabled(context, true);
        TaskerUtil.setTaskerEnabled(context, true);
        // Success is reported without checking the outcome of either call.
        Single<SimpleResult> single = Single.just(new SuccessResult());
        return single;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The marker that createFromParcel checks.
        parcel.writeInt(1);
    }
}
