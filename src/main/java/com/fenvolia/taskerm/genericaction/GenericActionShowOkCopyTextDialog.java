/*
 * Activity-side action that shows an OK dialog with an extra copy button and copies the text to
 * the clipboard when that button is pressed. execute maps the dialog's single result to a
 * SuccessResult whichever button closed it, so callers learn only that the dialog ended. The title
 * and text are the whole state, carried across processes through the parcel methods.
 */
package com.fenvolia.taskerm.genericaction;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.DialogResult3;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.StringUtils;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import kotlinx.coroutines.CoroutineScope;

import net.ixletro.android.taskerm.R;

public final class GenericActionShowOkCopyTextDialog extends GenericActionActivity {
    public static final Parcelable.Creator CREATOR = new ParcelCreator();
    private final String title;
    private final String text;

    public final String getText() {
        return this.text;
    }

    @Override
    public Single<SimpleResult> execute(ActivityGenericAction context, CoroutineScope coroutineScope) {
        Single<SimpleResult> single = DialogHelper.dialogOk(context, this.title, this.text, ResourceStrings.getText(R.string.ml_copy, context), null, 16, null).map(new Function() {
            public final SuccessResult onDialogResult(DialogResult3 it) {
                // The copy button is the dialog's other button; closing the dialog with OK or any
                // other way copies nothing.
                if (it.isOtherButtonClicked()) {
                    StringUtils.copyToClipboard(GenericActionShowOkCopyTextDialog.this.getText(), context);
                }
                return new SuccessResult();
            }

            @Override
            public Object apply(Object result) {
                return this.onDialogResult((DialogResult3) result);
            }
        });
        return single;
    }

    public final String getTitle() {
        return this.title;
    }

    public GenericActionShowOkCopyTextDialog(String title, String text) {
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
        // The title is written before the text. createFromParcel relies on Java evaluating its two
        // readString arguments left to right, which reads them back in the same order.
        parcel.writeString(this.title);
        parcel.writeString(this.text);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new GenericActionShowOkCopyTextDialog(parcel.readString(), parcel.readString());
        }

        @Override
        public final Object[] newArray(int i) {
            return new GenericActionShowOkCopyTextDialog[i];
        }
    }

}
