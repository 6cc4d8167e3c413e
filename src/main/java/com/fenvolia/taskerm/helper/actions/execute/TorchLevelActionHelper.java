/*
 * Editor helper for the torch action that manages the level argument, input 1. That input's
 * enabled state depends on the Android version, the torch's maximum flash level and arg 0, and is
 * refreshed after every argument change. LevelPrompt offers a level dialog or fails with a reason.
 * The TorchUtil is created on the first getTorch call and then reused.
 */
package com.fenvolia.taskerm.helper.actions.execute;

import android.app.Activity;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.helper.ActionEditHelper2;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;
import com.fenvolia.taskerm.util.LiteralTextSource;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.SdkVersion;
import com.fenvolia.taskerm.util.StringUtils;
import com.fenvolia.taskerm.util.TorchUtil;

import io.reactivex.Single;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.ActionEdit;

public final class TorchLevelActionHelper
        extends ActionEditHelper<InputTorch> {
    /**
     * Kotlin lazy in its default synchronized mode, so the TorchUtil is built once even if read
     * from several threads.
     */
    private final Lazy torchLazy;

    public TorchLevelActionHelper(ActionEdit actionEdit, ActionBase<InputTorch, ?, ?> actionBase) {
        super(actionEdit, actionBase);
        this.torchLazy = LazyKt.lazy(new TorchFactory(actionEdit));
    }

    @Override
    protected ActionEditHelper2.ActionEntry[] getActionEntries() {
        // Attaches LevelPrompt to arg 1, so that input gets a prompt that reads a level from the
        // user.
        return new ActionEditHelper2.ActionEntry[]{new ActionEditHelper2.ActionEntry(1, false, new LevelPrompt(), 2, null)};
    }

    @Override
    public boolean isArgEnabled(int inputIndex) {
        // Input 1 is enabled only when all of these hold: Android 13 or above, the torch reports
        // a max level, and arg 0 is non-zero. Otherwise it is disabled.
        return inputIndex != 1 ? super.isArgEnabled(inputIndex) : !SdkVersion.checks.isBeforeTiramisu() && getTorch().getFlashMaxLevel() != null && getActionEdit().getAction().getIntArgValue(0) != 0;
    }

    @Override
    public void onArgValueChanged(int inputIndex, int oldValue) {
        super.onArgValueChanged(inputIndex, oldValue);
        // Any argument change refreshes input 1, because its enabled state depends on arg 0.
        refreshArgs(new int[]{1});
    }

    public final TorchUtil getTorch() {
        return (TorchUtil) torchLazy.getValue();
    }

    class LevelPrompt extends Lambda implements Function1 {
        @Override
        public Object invoke(Object obj) {
            return prompt(((Number) obj).intValue());
        }

        public final Single<String> prompt(int index) {
            // Same version gate as isArgEnabled; before Android 13 the prompt fails instead of
            // showing a dialog.
            if (SdkVersion.checks.isBeforeTiramisu()) {
                Single<String> error = Single.error(new RuntimeException("Only available on Android 13 or above"));
                return error;
            }
            Integer flashMaxLevel2 = getTorch().getFlashMaxLevel();
            if (flashMaxLevel2 != null) {
                int intValue = flashMaxLevel2;
                // With a maximum of 5 and a default level of 3, the hint reads "Select level
                // (between 1-5; default: 3)"; the Single from the dialog is returned as is.
                Single<String> levelInput = DialogHelper.dialogInput((Activity) getActionEdit(),
                        (LiteralTextSource) ResourceStrings.get(net.ixletro.android.taskerm.R.string.pl_level, getActionEdit()),
                        (LiteralTextSource) StringUtils.getArgString("Select level (between 1-" + intValue + "; default: " + getTorch().getFlashDefaultLevelForCameraWithMaxLevel() + ")"),
                        null, null, null, null, 120, null);
                return levelInput;
            }
            // A null maximum means no camera with a level-controllable flash, reported as an error
            // Single.
            Single<String> error2 = Single.error(new RuntimeException("No camera with level controllable flash available"));
            return error2;
        }

        LevelPrompt() {
            super(1);
        }
    }
}
