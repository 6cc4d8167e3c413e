/*
 * Starts, stops or queries screen recording through the ScreenRecorder held by the application
 * object, as picked by the mode input. Every branch that reaches the recorder returns an
 * OutputScreenCapture. Its flag is true after start and false after stop; for a query, it is true
 * only when the recorder has a current file. Start turns the text inputs for file, resolution,
 * encoder, bitrate and frame rate into a ScreenRecordOptions, leaving any value that does not
 * parse as null, and blocks until the recorder yields the file it writes.
 */
package com.fenvolia.taskerm.action.display;

import android.graphics.Point;
import android.os.Bundle;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;
import com.fenvolia.taskerm.screenrecord.ScreenRecordOptions;
import com.fenvolia.taskerm.screencapture.ScreenRecorder;
import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.MiscUtils;

import io.reactivex.Single;

import java.io.File;
import java.util.List;

import net.ixletro.android.taskerm.TaskerAction;
import net.ixletro.android.taskerm.ExecuteService;

public final class ScreenRecordAction extends TaskerActionExecutor<ScreenCaptureArgs> {
    public ScreenRecordAction(ExecuteService service, TaskerAction action, Bundle taskVars, ActionBase<ScreenCaptureArgs, ?, ?> actionBase) {
        super(service, action, taskVars, actionBase);
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(taskVars, "taskVars");
        Intrinsics.checkParameterIsNotNull(actionBase, "actionBase");
    }

    @Override
    public SimpleResult runAction(ScreenCaptureArgs input) {
        SimpleResult themeColor;
        Intrinsics.checkParameterIsNotNull(input, "input");
         ScreenCaptureMode mode = input.getMode();
         if (mode != null) {
             ScreenRecorder recorder = ContextUtils.getTaskerApp(getService()).getScreenCapturer();
             // NoWhenBranchMatchedException is reached only by an enum constant that none of the
             // cases cover.
             switch (mode) {
                 case Start:
                     themeColor = startCapture(input, recorder);
                     break;
                 case Stop:
                     themeColor = stopCapture(recorder);
                     break;
                 case Query:
                     themeColor = queryCapture(recorder);
                     break;
                 default:
                     throw new NoWhenBranchMatchedException();
             }
             return themeColor;
         }
        // A null mode does no work and returns an error.
        return ResultFactory.error("No mode specified");
    }

    private SimpleResult stopCapture(ScreenRecorder recorder) {
        SimpleResult fail;
        File file;
        Single<File> single = recorder.stop();
        // Both a null Single and a null file from it give the same error.
        if(single != null && (file = single.blockingGet()) != null) {
            fail = ResultFactory.success(new OutputScreenCapture(ResourceStrings.pathOf(file), false));
        } else {
            fail = ResultFactory.error("No capturing is currently being done");
        }
        return fail;
    }

    private SimpleResult queryCapture(ScreenRecorder recorder) {
        // With no current file, the output has a null path and a false flag.
        File file = recorder.getCurrentFile();
        return ResultFactory.success(new OutputScreenCapture(file != null ? ResourceStrings.pathOf(file) : null, file != null));
    }

    private SimpleResult startCapture(final ScreenCaptureArgs input, final ScreenRecorder recorder) {
        SimpleResult fail;
        File file;
        // Refuses a second start while capturing, before any path is resolved.
        if (recorder.isCapturing()) {
            fail = ResultFactory.error("Already capturing screen");
        } else {
            // getSDPath resolves the file input against the action's path context; a null answer
            // is reported as an invalid file or folder.
            file = getService().getSDPath(input.getFile(), getAction().getPathContext(), false, true, true);
            if (file == null) {
                fail = ResultFactory.error("Invalid file or folder");
            } else {
                Intrinsics.checkExpressionValueIsNotNull(file, "service.getSDPath(input.…\"Invalid file or folder\")");
                // A folder gets a time-stamped file name inside it, of the form
                // capture_yyyy_MM_dd_HH_mm_ss.mp4; any other path is used as given.
                if (file.isDirectory()) {
                    file = new File(file, "capture_" + ResourceStrings.formatDate(MiscUtils.now(), "yyyy_MM_dd_HH_mm_ss") + ".mp4");
                }
                Boolean captureSound = input.getCaptureSound();
                boolean captureSoundValue = captureSound != null ? captureSound.booleanValue() : false;
                String resolution = input.getResolution();
                Point point;
                if (resolution != null) {
                    // The resolution is "width,height": "1280,720" becomes Point(1280, 720), while
                    // "1280" or "1280,abc" leaves height null and so passes no size; parts after
                    // the second are ignored.
                    List parts = StringsKt.split((CharSequence) resolution, new String[]{","}, false, 0);
                    Integer width = null;
                    Integer height = null;
                    Integer parsedWidth;

                    if (parts != null) {
                        String widthText = (String) CollectionsKt.getOrNull(parts, 0);
                        parsedWidth = widthText != null ? StringsKt.toIntOrNull(widthText) : null;
                        String heightText = (String) CollectionsKt.getOrNull(parts, 1);
                        height = heightText != null ? StringsKt.toIntOrNull(heightText) : null;
                        width = parsedWidth;
                    }
                    if (width != null && height != null) {
                        int intValue = width.intValue();
                        int intValue2 = height.intValue();
                        point = new Point(intValue, intValue2);
                    } else {
                        point = null;
                    }
                } else {
                    point = null;
                }
                final String videoEncoder = input.getVideoEncoder();
                Integer encoderValue;
                VideoEncoder encoder;
                // VideoEncoder.valueOf needs the exact constant name and throws otherwise; it runs
                // inside tryOrNull, and a null from there means no encoder value is sent.
                if (videoEncoder != null && (encoder = ResourceStrings.tryOrNull(null, new Function0<VideoEncoder>() {
                    @Override
                    public final VideoEncoder invoke() {
                        return VideoEncoder.valueOf(videoEncoder);
                    }
                }, 1, null)) != null) {
                    encoderValue = encoder.getValue();
                } else {
                    encoderValue = null;
                }
                String bitrate = input.getBitrate();
                // Bitrate is parsed as an integer and frame rate as a float, so "30.5" works as a
                // frame rate but not as a bitrate; unparsable text becomes null.
                Integer bitrateValue = bitrate != null ? StringsKt.toIntOrNull(bitrate) : null;
                String framerate = input.getFramerate();
                Float framerateValue = framerate != null ? StringsKt.toFloatOrNull(framerate) : null;
                // blockingGet waits for the recorder to start, and the reported path comes from
                // the file it yields, not from the one requested.
                File recordedFile = recorder.start(new ScreenRecordOptions(file, captureSoundValue, encoderValue, point, bitrateValue, framerateValue, null, null, 192, null)).blockingGet();
                Intrinsics.checkExpressionValueIsNotNull(recordedFile, "file");
                String path = ResourceStrings.pathOf(recordedFile);
                fail = ResultFactory.success(new OutputScreenCapture(path, true));
            }
        }
        return fail;
    }
}
