/*
 * Launches a caller-supplied Intent for a result and returns the reply Intent as the payload of a
 * successful TaskResult. When both a dialog title and text resource id are set, a dialog is shown
 * first. Its answer is discarded and the Intent is launched once the dialog emits. The timeout is
 * handed to the base class, which applies it to the wait. Success depends only on a reply Intent
 * being present, not on the resultCode. The parcel layout is the Intent followed by
 * presence-marked title, text and timeout.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.DialogResult3;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SuccessResult;
import com.fenvolia.taskerm.util.TaskResult;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class GenericActionActivityForResultForIntent extends GenericActionActivityForResult {
    public static final Parcelable.Creator CREATOR = new Creator();
    private final Intent intent;
    private final Integer dialogTitleResId;
    private final Integer dialogTextResId;
    private final Long timeoutMs;

    @Override
    protected SimpleResult checkResultSpecific(Activity activity, int requestCode, int resultCode, Intent intent) {
        // Never returns null, so resultCode is never consulted. A non-null reply succeeds even
        // when the result is not RESULT_OK.
        return intent == null ? ResultFactory.error("No result intent") : new SuccessResult();
    }

    @Override
    public Single<SimpleResult> getResult(Context context, Intent intent) {
        // The reply Intent travels back as the TaskResult payload, marked successful.
        return Single.just(new TaskResult<>(true, intent, null));
    }

    @Override
    public Single<Intent> getIntentToStartForResult(Activity context) {
        Integer dialogTitleResId = getDialogTitleResId();
        Integer dialogTextResId = getDialogTextResId();
        // The dialog runs only when both ids are set. If only one is set, it is skipped and the
        // Intent is launched directly.
        Single<Intent> single = dialogTitleResId != null && dialogTextResId != null ? DialogHelper.dialogOkStopReminding(context, dialogTitleResId, dialogTextResId, 0, 0, null, 0, 120, null).map(new Function<DialogResult3, Intent>() {
            @Override
            public Intent apply(DialogResult3 it) {
                // Reads through the getter so a subclass override supplies the Intent.
                return getIntent();
            }
        }) : null;
        if (single != null) {
            return single;
        }
        return Single.just(getIntent());
    }

    public GenericActionActivityForResultForIntent(Intent intent, Integer dialogTitleResId, Integer dialogTextResId, Long timeoutMs) {
        // The id embeds the Intent's toString, so actions wrapping equal-looking Intents get the
        // same id.
        super("GenericActionActivityForResultForIntent:" + intent, timeoutMs);
        this.intent = intent;
        this.dialogTitleResId = dialogTitleResId;
        this.dialogTextResId = dialogTextResId;
        // Kept here as well as in the base class so writeToParcel can write it.
        this.timeoutMs = timeoutMs;
    }

    // Default-argument constructor: bits 2, 4 and 8 of the mask leave title, text and timeout null
    public GenericActionActivityForResultForIntent(Intent intent, Integer dialogTitleResId, Integer dialogTextResId, Long timeoutMs, int mask, DefaultConstructorMarker marker) {
        this(intent, (mask & 2) != 0 ? null : dialogTitleResId, (mask & 4) != 0 ? null : dialogTextResId, (mask & 8) != 0 ? null : timeoutMs);
    }

    public Intent getIntent() {
        return this.intent;
    }

    public Integer getDialogTitleResId() {
        return this.dialogTitleResId;
    }

    public Integer getDialogTextResId() {
        return this.dialogTextResId;
    }

    public Long getTimeoutMs() {
        return this.timeoutMs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each nullable value is written as a marker int (1 present, 0 absent), followed by the
        // value only when present.
        parcel.writeParcelable(this.intent, flags);
        Integer dialogTitleResId = this.dialogTitleResId;
        if (dialogTitleResId != null) {
            int intValue = dialogTitleResId;
            parcel.writeInt(1);
            parcel.writeInt(intValue);
        } else {
            parcel.writeInt(0);
        }
        Integer dialogTextResId = this.dialogTextResId;
        if (dialogTextResId != null) {
            int intValue2 = dialogTextResId;
            parcel.writeInt(1);
            parcel.writeInt(intValue2);
        } else {
            parcel.writeInt(0);
        }
        Long timeoutMs = this.timeoutMs;
        if (timeoutMs != null) {
            long longValue = timeoutMs;
            parcel.writeInt(1);
            parcel.writeLong(longValue);
            // Returns early so the absent-marker write below runs only for a null timeout.
            return;
        }
        parcel.writeInt(0);
    }

    public static final class Creator implements Parcelable.Creator<GenericActionActivityForResultForIntent> {
        @Override
        public GenericActionActivityForResultForIntent createFromParcel(Parcel in) {
            // Reads in writeToParcel's order. Each value read happens only after a nonzero marker,
            // relying on Java's left-to-right argument evaluation.
            return new GenericActionActivityForResultForIntent((Intent) in.readParcelable(GenericActionActivityForResultForIntent.class.getClassLoader()), in.readInt() != 0 ? Integer.valueOf(in.readInt()) : null, in.readInt() != 0 ? Integer.valueOf(in.readInt()) : null, in.readInt() != 0 ? Long.valueOf(in.readLong()) : null);
        }

        @Override
        public GenericActionActivityForResultForIntent[] newArray(int size) {
            return new GenericActionActivityForResultForIntent[size];
        }
    }
}
