package com.fenvolia.taskerm.profile;

import android.app.Activity;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.DialogResult3;
import com.fenvolia.taskerm.util.StringUtils;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

/**
 * Helpers the variable pickers share: the dialog title of a variable, two-button results as
 * values, and the pickers used to choose the default value of file variables.
 */
public final class ProfileVariableBundlesKt {
    private ProfileVariableBundlesKt() {
    }

    /** The variable's name and description, joined with " - ", leaving out empty parts. */
    public static String getDialogTitle(ProfileVariable profileVariable) {
        List<String> parts = new ArrayList<>();
        String name = StringUtils.normalize(profileVariable.getName());
        String description = StringUtils.normalize(profileVariable.getDescription());
        if (name != null && !name.isEmpty()) {
            parts.add(name);
        }
        if (description != null && !description.isEmpty()) {
            parts.add(description);
        }
        return String.join(" - ", parts);
    }

    /** positive for the first button, negative for the second; anything else fails. */
    public static String toValue(DialogResult3 result, String positive, String negative) {
        if (result.isPositive()) {
            return positive;
        }
        if (result.isNegative()) {
            return negative;
        }
        throw new RuntimeException("Nothing selected");
    }

    /**
     * The picker for the default value of a file variable. With pathBased the default is chosen
     * with the file browser (several files with multiple, joined with ","); otherwise, since a
     * system picker's result only holds on this device, the default is typed in.
     */
    public static Function4<Activity, ProfileVariable, Boolean, Long, Single<String>> getFieldsForFile(final boolean pathBased, final boolean multiple) {
        return new FileDefaultPicker(pathBased, multiple);
    }

    /** Default-argument form: bit 2 of mask makes multiple false. */
    public static Function4<Activity, ProfileVariable, Boolean, Long, Single<String>> getFieldsForFile$default(boolean pathBased, boolean multiple, int mask, Object marker) {
        return getFieldsForFile(pathBased, (mask & 2) == 0 && multiple);
    }

    private static final class FileDefaultPicker extends Lambda<Single<String>> implements Function4<Activity, ProfileVariable, Boolean, Long, Single<String>> {
        private final boolean pathBased;
        private final boolean multiple;

        FileDefaultPicker(boolean pathBased, boolean multiple) {
            super(4);
            this.pathBased = pathBased;
            this.multiple = multiple;
        }

        @Override
        public Single<String> invoke(Activity activity, ProfileVariable profileVariable, Boolean flag, Long timeoutMs) {
            if (!pathBased) {
                return DialogHelper.pickValue(activity, getDialogTitle(profileVariable));
            }
            return DialogHelper.dialogSelectFile(activity, null, multiple, profileVariable.getHint(), false, false, false, timeoutMs).map(paths -> String.join(",", paths));
        }
    }
}
