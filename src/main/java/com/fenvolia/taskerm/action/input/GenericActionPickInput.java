/*
 * Shows an input picker for a profile variable type and turns the chosen string into a
 * SimpleResult, and can be written to and rebuilt from a Parcel. showDialog first runs an optional
 * text-input step, then builds a ProfileVariable from the stored title, default input and
 * description. It picks the type's regular or alternative dialog, falls back to a plain text box,
 * and applies the optional timeout. writeToParcel and InputCreator must keep the same field order.
 */
package com.fenvolia.taskerm.action.input;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.TextBoxDialog;
import com.fenvolia.taskerm.genericaction.ActivityGenericAction;
import com.fenvolia.taskerm.genericaction.GenericActionDialog;
import com.fenvolia.taskerm.profile.ProfileVariable;
import com.fenvolia.taskerm.profile.ProfileVariableType;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultError;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.ThemeUtils;

public final class GenericActionPickInput extends GenericActionDialog {
    private final ProfileVariableType type;
    private final String title;
    private final String description;
    private final String defaultInput;
    private final boolean selectingDefaultValue;
    /**
     * Timeout in seconds; when it is null or rejected by TimeoutUtils.isValidTimeout, the picker
     * gets no time limit.
     */
    private final Integer timeout;

    public GenericActionPickInput(ProfileVariableType type, String title, String description, String defaultInput, boolean selectingDefaultValue, Integer timeout) {
        super("GenericActionPickInput");
        Intrinsics.checkNotNullParameter(type, "type");
        this.type = type;
        this.title = title;
        this.description = description;
        this.defaultInput = defaultInput;
        this.selectingDefaultValue = selectingDefaultValue;
        this.timeout = timeout;
    }

    public final Integer getTimeout() {
        return timeout;
    }

    @Override
    public Single<SimpleResult> showDialog(final ActivityGenericAction activity, int requestCode) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        ThemeUtils.applyTheme(activity);
        Single<Boolean> initial;
        // Types whose value is used in the task skip the text-input step entirely.
        if (type.isValueUsedInTask()) {
            initial = Single.just(true);
        } else {
            final CharSequence charSequence = title;
            // i stays 1 when the title is null or empty, so the text-input dialog is shown only
            // for a non-empty title.
            int i = 1;
            if (charSequence != null) {
                if (charSequence.length() != 0) {
                    i = 0;
                }
            }
            initial = i != 0 ? Single.just(true) : DialogHelper.showTextInput(activity, title, description, null, null, 24, null);
        }
        // Null title, default input and description are stored as empty strings; the default input
        // becomes the variable's value, which the fallback text box passes to TextBoxDialog as its
        // text.
        final ProfileVariable profileVariable = new ProfileVariable("task", 13, "%asdasdasdasdas", title == null ? "" : title, defaultInput == null ? "" : defaultInput, description == null ? "" : description, type.getTypeId(), false, true, null, false, false);
        // The picker is only built once initial emits, whatever Boolean it carries, so the
        // text-input step runs first.
        Single<SimpleResult> flatMap = initial.flatMap(new Function<Boolean, Single<SimpleResult>>() {
            // Plain text box used when the variable type has no picker of its own
            final class DialogTextBoxCreator extends Lambda<Single<String>> implements Function4<Activity, ProfileVariable, Boolean, Long, Single<String>> {
                DialogTextBoxCreator() {
                    super(4);
                }

                @Override
                public Single<String> invoke(Activity activity, ProfileVariable profileVariable, Boolean withCancel, Long timeout) {
                    return showDialogTextBox(activity, profileVariable, withCancel.booleanValue(), timeout);
                }

                /**
                 * Takes the title and description from the outer action and the input hint from
                 * the variable's type; DialogTextExtractor turns a null entered text into an empty
                 * string.
                 */
                public final Single<String> showDialogTextBox(Activity activity, ProfileVariable profileVariable, boolean withCancel, Long timeout) {
                    Intrinsics.checkNotNullParameter(activity, "activity");
                    Intrinsics.checkNotNullParameter(profileVariable, "profileVariable");
                    String dialogTitle = GenericActionPickInput.this.title;
                    Single<String> map = DialogHelper.dialogTextBox(new TextBoxDialog(activity, dialogTitle == null ? "" : dialogTitle, profileVariable.getValue(), 0, 0, 0, true, 16385, GenericActionPickInput.this.description, profileVariable.getType().getInputHint(), null, null, 3128, null)).map(DialogTextExtractor.INSTANCE);
                    Intrinsics.checkNotNullExpressionValue(map, "dialogTextBox(\n         \u2026 { it.enteredText ?: \"\" }");
                    return map;
                }
            }

            @Override
            public final Single<SimpleResult> apply(Boolean it) {
                Function4<Activity, ProfileVariable, Boolean, Long, Single<String>> dialog;
                // Selecting a default value uses the type's alternative dialog; either choice may
                // be null, which falls through to the text box.
                if (selectingDefaultValue) {
                    dialog = type.getAltDialog();
                } else {
                    dialog = type.getDialog();
                }
                if (dialog == null) {
                    dialog = new DialogTextBoxCreator();
                }
                Long l = null;
                if (timeout != null && TimeoutUtils.isValidTimeout(GenericActionPickInput.this.getTimeout())) {
                    l = Long.valueOf((long) GenericActionPickInput.this.getTimeout().intValue());
                }
                // The picker gets the timeout in milliseconds, the Single itself in seconds
                Single<String> timeout = dialog.invoke(activity, profileVariable, false, l != null ? Long.valueOf(l.longValue() * 1000) : null);
                if (l != null) {
                    long longValue = l.longValue();
                    // Example: a timeout of 30 hands the picker 30000 and makes the Single fail
                    // with a TimeoutException if no string arrives within 30 seconds.
                    timeout = timeout.timeout(longValue, TimeUnit.SECONDS);
                    Intrinsics.checkNotNullExpressionValue(timeout, "invokeResult.timeout(it, TimeUnit.SECONDS)");
                }
                // Each picked string becomes a TaskResult through StringToDbResult.
                Single<SimpleResult> map = timeout.map(StringToDbResult.INSTANCE);
                if (map == null) {
                    map = Single.<SimpleResult>just(new SimpleResultError("No valid picker"));
                }
                return map;
            }
        });
        Intrinsics.checkNotNullExpressionValue(flatMap, "initial.flatMap {\n      \u2026s SimpleResult)\n        }");
        return flatMap;
    }

    @Override
    public boolean getGiveUpOnActivityDeath() {
        // Returns false only for file-selector types, true for every other type.
        return !type.isFileSelector();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "parcel");
        // Written as type name, title, description, default input, the selectingDefaultValue flag
        // as 0 or 1, then the timeout; InputCreator reads them back in exactly this order.
        dest.writeString(type.name());
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(defaultInput);
        dest.writeInt(selectingDefaultValue ? 1 : 0);
        // A set timeout is written as a presence flag plus its value (30 writes 1 then 30), a null
        // one as a single 0, matching the conditional read in createFromParcel.
        Integer num = timeout;
        int i = 0;
        if (num != null) {
            dest.writeInt(1);
            i = num.intValue();
        }
        dest.writeInt(i);
    }

    public static final class InputCreator implements Parcelable.Creator {
        @Override
        public final GenericActionPickInput createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // Java evaluates arguments left to right, which keeps these reads in write order;
            // ProfileVariableType.valueOf throws for a name with no matching constant.
            return new GenericActionPickInput(ProfileVariableType.valueOf(in.readString()), in.readString(), in.readString(), in.readString(), in.readInt() != 0, in.readInt() != 0 ? Integer.valueOf(in.readInt()) : null);
        }

        @Override
        public final GenericActionPickInput[] newArray(int size) {
            return new GenericActionPickInput[size];
        }
    }

    public static final class GenericActionPickInputCompanion {
        private GenericActionPickInputCompanion() {
        }

        public GenericActionPickInputCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final GenericActionPickInputCompanion Companion = new GenericActionPickInputCompanion(null);
    /**
     * CREATOR is the Parcelable hook Android uses to rebuild this action from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new InputCreator();
}
