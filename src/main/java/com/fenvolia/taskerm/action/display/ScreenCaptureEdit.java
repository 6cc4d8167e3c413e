/*
 * Drives the screen-capture editor. configure shows the screen-capture permission prompt.
 * getActionEntries attaches pickers to arguments 4 and 5: one picks a VideoEncoder constant name
 * from a single-choice dialog, the other asks for a width and then a height and returns them as
 * "width,height". isArgEnabled enables arguments 2 to 7 only when the input mode is Start, with
 * two exceptions. Argument 7 is always enabled, and argument 4 is always enabled before Nougat. A
 * change to argument 1 refreshes arguments 2 to 7, so their enabled state follows the new mode.
 */
package com.fenvolia.taskerm.action.display;

import android.app.Activity;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.ActionEditHelper2;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;
import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.DialogRunner;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.SdkVersion;

import io.reactivex.Single;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;

public final class ScreenCaptureEdit extends ActionEditHelper<ScreenCaptureArgs> {

    public ScreenCaptureEdit(ActionEdit actionEdit, ActionBase<ScreenCaptureArgs, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    public void configure(TaskerAction configurable) {
        super.configure(configurable);
        // The prompt is shown on every configure call, after the base setup.
        ActionEditHelper2.okPrompt$default((ActionEditHelper2) this, DialogHelper.dialogScreenCapturePermission((Activity) getActionEdit()), null, 1, (Object) null);
    }

    @Override
    protected ActionEditHelper2.ActionEntry[] getActionEntries() {
        // Argument 4 gets the encoder picker and argument 5 gets the resolution picker; each
        // picker returns a Single whose string becomes the argument's value.
        return new ActionEditHelper2.ActionEntry[] {new ActionEditHelper2.ActionEntry(4, false, (kotlin.jvm.functions.Function1) (new ScreenCaptureEdit.VideoEncoderStep()), 2, null), new ActionEditHelper2.ActionEntry(5, false, (kotlin.jvm.functions.Function1) (new ScreenCaptureEdit.ResolutionStep()), 2, null)};
    }

    @Override
    public boolean isArgEnabled(int id) {
        boolean enabled = false;
        // Argument 7 is checked before the mode is read, so it stays enabled whatever the mode is.
        if(id == 7) {
            return true;
        }
        // Before Nougat, argument 4 is enabled in every mode, not only in Start.
        if(SdkVersion.checks.isBeforeNougat() && id == 4) {
            return true;
        }

        // The mode is read from the current input on each call, so the result follows the latest
        // selection.
        ScreenCaptureMode mode = this.getInput().getMode();
        // Everything after the mode only applies when starting a capture
        switch(id) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                // For example, id 3 with mode Start gives true, while id 3 with any other mode
                // gives false; ids outside 2 to 7 fall to the default and give false.
                if(mode == ScreenCaptureMode.Start) {
                    enabled = true;
                }
                return enabled;
            default:
                return false;
        }
    }

    @Override
    public void onArgValueChanged(int step, int mode) {
        switch(step) {
            case 1:
                // After argument 1 changes, arguments 2 to 7 are refreshed so that isArgEnabled is
                // asked again under the new mode; any other step does nothing.
                this.refreshArgs(new int[] {2, 3, 4, 5, 6, 7});
            default:

        }
    }

    final class ResolutionStep extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

        ResolutionStep() {
            super(1);
        }

        @Override
        public Object invoke(Object value) {
            return resolutionChoice(((Number) value).intValue());
        }

        // Asks for width and height and joins them as "width,height"
        public final Single<String> resolutionChoice(int it) {
            // The callable runs through fromCallableInBackground, so the blockingGet calls below
            // wait for each dialog without running on the calling thread.
            return RxHelper.fromCallableInBackground(new kotlin.jvm.functions.Function0() {
                @Override
                public String invoke() {
                    String it = (String)DialogHelper.dialogInput$default((Activity) getActionEdit(), R.string.pl_resolution, Integer.valueOf(R.string.pl_resolution_width), (String)null, (String)null, (String)null, (String)null, 120, null).blockingGet();
                    if(it == null) {
                        // A null answer ends the Single with an error, and the height dialog is
                        // never shown.
                        throw new RuntimeException("Invalid width");
                    } else {
                        // toIntOrNull turns "720" into 720, while "abc" or "" give null and lead
                        // to the error below.
                        Integer width = kotlin.text.StringsKt.toIntOrNull(it);
                        if(width == null) {
                            throw new RuntimeException("Invalid width");
                        } else {
                            int widthInt = width.intValue();
                            String it1 = (String)DialogHelper.dialogInput$default((Activity) getActionEdit(), R.string.pl_resolution, Integer.valueOf(R.string.pl_resolution_height), (String)null, (String)null, (String)null, (String)null, 120, null).blockingGet();
                            if(it1 == null) {
                                throw new RuntimeException("Invalid height");
                            } else {
                                Integer height = kotlin.text.StringsKt.toIntOrNull(it1);
                                if(height == null) {
                                    throw new RuntimeException("Invalid height");
                                } else {
                                    // Width 720 and height 1280 give "720,1280"; no space is added
                                    // after the comma.
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(widthInt);
                                    sb.append(",");
                                    sb.append(height.intValue());
                                    return sb.toString();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    final class VideoEncoderStep extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

        VideoEncoderStep() {
            super(1);
        }

        @Override
        public Object invoke(Object value) {
            return encoderChoice(((Number) value).intValue());
        }

        public final Single<String> encoderChoice(int it) {
            // The Single yields the name of the chosen VideoEncoder constant as the argument text.
            Single single = DialogRunner.dialogSingleChoiceEnumName((Activity) getActionEdit(), R.string.pl_video_encoder, VideoEncoder.class);
            return single;
        }
    }
}
