/*
 * Activity-side action that shows a plain OK dialog with the stored title and text. Through the
 * shared OkDialogResultMapper it completes with a SuccessResult once the dialog closes, whatever
 * the outcome. The title and text are parcelled in that order.
 */
package com.fenvolia.taskerm.genericaction;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import kotlinx.coroutines.CoroutineScope;

public final class GenericActionShowOkDialog extends GenericActionActivity {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    private final String title;
    private final String text;

    @Override
    public Single<SimpleResult> execute(ActivityGenericAction context, CoroutineScope coroutineScope) {
        Single<SimpleResult> single = DialogHelper.dialogOk(context, this.title, this.text, null, null, 24, null).map((Function) OkDialogResultMapper.INSTANCE);
        return single;
    }

    public final String getText() {
        return this.text;
    }

    public final String getTitle() {
        return this.title;
    }

    public GenericActionShowOkDialog(String title, String text) {
        super();
        this.title = title;
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This write order must match the argument order in createFromParcel, where the first
        // string read becomes the title.
        parcel.writeString(this.title);
        parcel.writeString(this.text);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            // A null string written for either field reads back as null.
            return new GenericActionShowOkDialog(parcel.readString(), parcel.readString());
        }

        @Override
        public final Object[] newArray(int i) {
            return new GenericActionShowOkDialog[i];
        }
    }

}
