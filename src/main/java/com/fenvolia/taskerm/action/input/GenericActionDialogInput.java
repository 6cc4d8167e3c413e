/*
 * Shows a text input dialog for a generic action and turns the user's reply into a SimpleResult. A
 * confirmed reply gives success with the entered text; otherwise the result is an error string.
 * All fields are immutable, and the object is Parcelable, so writeToParcel and the nested
 * InputCreator must keep the same field order. onCreate switches the hosting activity window to
 * pan mode for the soft keyboard.
 */
package com.fenvolia.taskerm.action.input;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.WindowManager;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.DialogResult3;
import com.fenvolia.taskerm.genericaction.ActivityGenericAction;
import com.fenvolia.taskerm.genericaction.GenericActionDialog;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

public final class GenericActionDialogInput extends GenericActionDialog {

    private final String title;
    private final String text;
    private final String defaultInput;
    private final Integer inputType;
    private final boolean useHtml;
    private final boolean preSelectText;
    /**
     * Seconds showDialog waits for the dialog result; the defaulting constructor uses 30.
     */
    private final long timeoutSeconds;

    public String getDefaultInput() {
        return defaultInput;
    }

    public Integer getInputType() {
        return inputType;
    }

    public boolean getPreSelectText() {
        return preSelectText;
    }

    public String getText() {
        return text;
    }

    public long getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public String getTitle() {
        return title;
    }

    public boolean getUseHtml() {
        return useHtml;
    }

    public GenericActionDialogInput(String title, String text, String defaultInput, Integer inputType, boolean useHtml, boolean preSelectText, long timeoutSeconds) {
        super("ActionDialogInput");
        this.title = title;
        this.text = text;
        this.defaultInput = defaultInput;
        this.inputType = inputType;
        this.useHtml = useHtml;
        this.preSelectText = preSelectText;
        this.timeoutSeconds = timeoutSeconds;
    }

    // Default-argument constructor: each set bit in mask selects the default for that argument
    public GenericActionDialogInput(String title, String text, String defaultInput, Integer inputType, boolean useHtml, boolean preSelectText, long timeoutSeconds, int mask, DefaultConstructorMarker marker) {
        // Only bits 0x08 to 0x40 are checked, so title, text and defaultInput are always passed
        // through unchanged. Example: mask 0x48 gives a null inputType and a 30 second timeout.
        this(title, text, defaultInput, (mask & 8) != 0 ? null : inputType, (mask & 0x10) != 0 ? false : useHtml,
                (mask & 0x20) != 0 ? false : preSelectText, (mask & 0x40) != 0 ? 30L : timeoutSeconds);
    }

    @Override
    public Single<SimpleResult> showDialog(ActivityGenericAction activity, int requestCode) {
        // A null input type reaches the dialog as 0.
        int inputTypeUse = inputType != null ? inputType : 0;
        // preSelectText contributes 16384 and useHtml contributes 4, combined by bitwise OR. For
        // example, both true gives 16388 and both false gives 0.
        int inputFormatFlags = (preSelectText ? 16384 : 0) | (useHtml ? 4 : 0);

        // Blocks the calling thread until the dialog yields a result. If none arrives within
        // timeoutSeconds, Single.timeout signals an error and blockingGet throws instead of
        // returning.
        DialogResult3 result = DialogHelper.inputDialog(activity,
                title,
                defaultInput,
                0,
                true,
                text,
                inputFormatFlags,
                inputTypeUse,
                requestCode,
                null,
                520,
                null
        ).timeout(timeoutSeconds, TimeUnit.SECONDS).blockingGet();

        // Checked before the text, so any non-positive reply becomes "Cancelled" and its text is
        // never returned.
        if (!result.isPositive()) {
            return Single.just(ResultFactory.errorString("Cancelled"));
        }

        String enteredText = result.getEnteredText();
        // A positive reply may still carry null text, which becomes "No Input". An empty string
        // still counts as success.
        if (enteredText == null) {
            return Single.just(ResultFactory.errorString("No Input"));
        }

        return Single.just(ResultFactory.success(enteredText));
    }

    @Override
    public void onCreate(ActivityGenericAction activityGenericAction) {
        super.onCreate(activityGenericAction);
        // Makes the window pan rather than resize when the soft keyboard opens, so the focused
        // input stays visible.
        activityGenericAction.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here must match the reads in InputCreator.createFromParcel exactly;
        // adding a field means changing both.
        parcel.writeString(this.title);
        parcel.writeString(this.text);
        parcel.writeString(this.defaultInput);
        Integer inputType = this.inputType;
        // A presence flag precedes the nullable input type; only the flag is written when it is null
        if (inputType != null) {
            parcel.writeInt(1);
            parcel.writeInt(inputType.intValue());
        } else {
            parcel.writeInt(0);
        }
        parcel.writeInt(this.useHtml ? 1 : 0);
        parcel.writeInt(this.preSelectText ? 1 : 0);
        parcel.writeLong(this.timeoutSeconds);
    }

    public static final Parcelable.Creator CREATOR = new InputCreator();

    public static final class InputCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel parcel) {
            // Java evaluates arguments left to right, so the presence flag is read just before the
            // optional inputType, mirroring writeToParcel. A 0 flag skips the value read and
            // yields null.
            return new GenericActionDialogInput(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0 ? parcel.readInt() : null, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readLong());
        }

        @Override
        public Object[] newArray(int i) {
            return new GenericActionDialogInput[i];
        }
    }
}
