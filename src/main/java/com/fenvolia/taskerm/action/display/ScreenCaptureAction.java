/*
 * Declares the screen-capture action. It builds an ActionSpec with arguments for output variables,
 * mode, output file, sound, video encoder, resolution, bitrate and framerate, and uses action code
 * 5288. It supplies ScreenCaptureEdit and ScreenRecordAction as editor and executor, asks for
 * phone permissions only when sound capture is on, and gives a string array for mode 1.
 */
package com.fenvolia.taskerm.action.display;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.util.PermissionRequester;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionSpec;
import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;

public final class ScreenCaptureAction extends ActionBase<ScreenCaptureArgs, ScreenCaptureEdit, ScreenRecordAction> {

    private final int actionCode;

    public ScreenCaptureAction() {
        super(new ActionSpec(374, R.string.an_screen_capture, 40, 4, "screen_capture", 5, R.string.pl_output_variables, "", 1, 0, 0, R.string.pl_mode, "", 0, 1, 1, R.string.pl_output_file, "f", 0, 1, 3, R.string.pl_sound, "", 0, 1, 1, R.string.pl_video_encoder, "t:1:?", 0, 1, 1, R.string.pl_resolution, "t:1:?", 0, 1, 1, R.string.pl_video_bitrate, "t:1:?", 0, 1, 1, R.string.pl_video_framerate, "t:1:?", 0, 1));
        this.actionCode = 5288;
    }

    @Override
    public Integer getActionCode() {
        return Integer.valueOf(this.actionCode);
    }

    @Override
    public String[] getRequiredPermissions(Context context, ScreenCaptureArgs args) {
        // areEqual against true treats null args, a null sound flag and false alike; only an
        // explicit true falls into the phone-permission branch.
        if (kotlin.jvm.internal.Intrinsics.areEqual(args != null ? args.getCaptureSound() : null, true)) {
            return PermissionRequester.Companion.getPhonePermissions();
        }
        // A null result here means no extra permissions are requested for a silent capture.
        return null;
    }

    @Override
    public ScreenCaptureEdit createEdit(ActionEdit actionEdit) {
        return new ScreenCaptureEdit(actionEdit, this);
    }

    @Override
    public ScreenRecordAction createExecuteHelper(ExecuteService service, TaskerAction action, Bundle taskVars) {
        return new ScreenRecordAction(service, action, taskVars, this);
    }

    @Override
    public ScreenCaptureArgs createInput() {return createDefaultArgs();}

    @Override
    public ScreenCaptureArgs createDefaultArgs() {
        // All fields start as null, so every setting begins unset.
        return new ScreenCaptureArgs(null, null, null, null, null, null, null, null, 255, null);
    }

    public Integer getModeArrayId(Resources resources, int mode, TaskerAction action) {
        // Only mode 1 maps to the video_capture_modes array; any other value returns null, meaning
        // no array.
        if (mode != 1) {
            return null;
        }
        return Integer.valueOf(R.array.video_capture_modes);
    }
}
