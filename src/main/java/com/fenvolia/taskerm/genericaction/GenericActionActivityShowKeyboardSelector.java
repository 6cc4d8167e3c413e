/*
 * Shows the system input method picker after a fixed delay and reports whether the input method
 * service was available. execute does the delay, the lookup and the request in one synchronous
 * pass. The action has no fields, so its parcel carries only a presence marker.
 */
package com.fenvolia.taskerm.genericaction;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.inputmethod.InputMethodManager;

import com.fenvolia.taskerm.util.MiscUtils;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.Single;

import kotlinx.coroutines.CoroutineScope;

import net.ixletro.android.taskerm.SystemServices;

public final class GenericActionActivityShowKeyboardSelector extends GenericActionActivity {
    public static final Parcelable.Creator<GenericActionActivityShowKeyboardSelector> CREATOR = new ParcelCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public GenericActionActivityShowKeyboardSelector() {
        super("GenericActionActivityShowKeyboardSelector");
    }

    public static final class ParcelCreator implements Parcelable.Creator<GenericActionActivityShowKeyboardSelector> {
        @Override
        public final GenericActionActivityShowKeyboardSelector createFromParcel(Parcel in) {
            // A nonzero marker rebuilds the stateless instance; a 0 yields null.
            if (in.readInt() != 0) {
                return new GenericActionActivityShowKeyboardSelector();
            }
            return null;
        }

        @Override
        public final GenericActionActivityShowKeyboardSelector[] newArray(int size) {
            return new GenericActionActivityShowKeyboardSelector[size];
        }
    }

    @Override
    public Single<SimpleResult> execute(ActivityGenericAction context, CoroutineScope coroutineScope) {
        Single<SimpleResult> single;
        // Blocks the calling thread for 500 ms. Single.just is built only after this wait, so the
        // delay is paid when execute is called, not at subscription.
        MiscUtils.sleepMillis(500);
        // Looks up the "input_method" service through SystemServices; a null result takes the
        // failure branch.
        InputMethodManager imeManager = (InputMethodManager) SystemServices.getService(context, "input_method", "E", "exeimm");
        if (imeManager != null) {
            imeManager.showInputMethodPicker();
            // Success means only that the picker was requested, not that the user chose a
            // keyboard.
            single = Single.just(new SuccessResult());
        } else {
            single = Single.just(ResultFactory.failure("Couldn't get input manager"));
        }
        return single;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The marker that createFromParcel checks.
        parcel.writeInt(1);
    }
}
