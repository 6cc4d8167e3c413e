/*
 * Generic action that asks for root access and turns the outcome into a SimpleResult.
 * RootAccess.canRoot is called with the activity and true, and CanRootToResult maps its Boolean to
 * success or error. If that Single fails, ErrorToResult swaps the failure for a successful Single
 * holding a SimpleResultError. The returned Single therefore ends in a result rather than an
 * error. Parceling writes only a presence marker.
 */
package com.fenvolia.taskerm.genericaction;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import net.ixletro.android.taskerm.RootAccess;

public final class GenericActionActivityRequestRoot extends GenericActionActivity {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();

    public GenericActionActivityRequestRoot() {
        super("GenericActionActivityRequestRootAccess");
    }

    @Override
    public Single<SimpleResult> execute(ActivityGenericAction context, CoroutineScope coroutineScope) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(coroutineScope, "coroutineScope");
        // The map step must come before onErrorResumeNext so that errors from both the root check
        // and the mapping become results.
        Single single = RootAccess.canRoot((Context) context, true).map(CanRootToResult.INSTANCE).onErrorResumeNext(ErrorToResult.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(single, "Init.canRoot(context, tr…(SimpleResultError(it)) }");
        return single;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeInt(1);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // Any non-zero marker gives a fresh instance; a 0 gives null.
            return in.readInt() != 0 ? new GenericActionActivityRequestRoot() : null;
        }

        @Override
        public final Object[] newArray(int size) {
            return new GenericActionActivityRequestRoot[size];
        }
    }
}
