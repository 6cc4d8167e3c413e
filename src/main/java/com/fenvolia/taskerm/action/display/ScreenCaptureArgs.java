/*
 * This class holds Screen Capture's eight arguments as nullable fields, and each getter is tagged
 * with its argNo so the input framework can map action arguments onto it. There are three ways to
 * build it: the full constructor stores values as given, the mask constructor leaves chosen
 * arguments unset, and the empty constructor leaves all of them unset. Values that look numeric
 * are kept as raw strings, so any parsing or checking happens wherever they are read.
 */
package com.fenvolia.taskerm.action.display;

import com.fenvolia.taskerm.inputoutput.TaskerInputField;

/** Screen Capture's arguments, in argument order: output variables prefix, mode, output file, whether to record sound, and the video encoder name, resolution ("width,height"), bitrate and frame rate. */
public final class ScreenCaptureArgs {
    /**
     * This prefix is given by the user for the output variables.
     */
    private String outputPrefix;
    /**
     * A null mode means the mode argument was never set.
     */
    private ScreenCaptureMode mode;
    private String file;
    private Boolean captureSound;
    private String videoEncoder;
    /**
     * The resolution is kept as the text "width,height" and is not split or checked here.
     */
    private String resolution;
    /**
     * The bitrate and the frame rate below are kept as text, so input like "abc" is stored as it
     * is.
     */
    private String bitrate;
    private String framerate;

    /**
     * Nothing is validated; null stands for an unset argument throughout the class.
     */
    public ScreenCaptureArgs(String outputPrefix, ScreenCaptureMode mode, String file, Boolean captureSound, String videoEncoder, String resolution, String bitrate, String framerate) {
        this.outputPrefix = outputPrefix;
        this.mode = mode;
        this.file = file;
        this.captureSound = captureSound;
        this.videoEncoder = videoEncoder;
        this.resolution = resolution;
        this.bitrate = bitrate;
        this.framerate = framerate;
    }

    /** Defaults: bit i set leaves argument i unset. */
    public ScreenCaptureArgs(String outputPrefix, ScreenCaptureMode mode, String file, Boolean captureSound, String videoEncoder, String resolution, String bitrate, String framerate, int mask, Object marker) {
        // Bit i of the mask clears argument i, in argNo order. For example, mask 5 (bits 0 and 2)
        // leaves outputPrefix and file null and keeps the other six, mask 0 keeps all eight and
        // mask 255 clears all eight. The marker is ignored.
        this((mask & 1) != 0 ? null : outputPrefix, (mask & 2) != 0 ? null : mode, (mask & 4) != 0 ? null : file, (mask & 8) != 0 ? null : captureSound, (mask & 16) != 0 ? null : videoEncoder, (mask & 32) != 0 ? null : resolution, (mask & 64) != 0 ? null : bitrate, (mask & 128) != 0 ? null : framerate);
    }

    public ScreenCaptureArgs() {
        // Every argument starts unset, which is the state the setters fill in one by one.
        this(null, null, null, null, null, null, null, null);
    }

    /**
     * Only the getters carry argNo; the numbers 0 to 7 must stay in the same order as the mask
     * bits in the constructor above.
     */
    @TaskerInputField(argNo = 0)
    public String getOutputPrefix() {
        return outputPrefix;
    }

    public void setOutputPrefix(String outputPrefix) {
        this.outputPrefix = outputPrefix;
    }

    @TaskerInputField(argNo = 1)
    public ScreenCaptureMode getMode() {
        return mode;
    }

    public void setMode(ScreenCaptureMode mode) {
        this.mode = mode;
    }

    @TaskerInputField(argNo = 2)
    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    @TaskerInputField(argNo = 3)
    public Boolean getCaptureSound() {
        return captureSound;
    }

    public void setCaptureSound(Boolean captureSound) {
        this.captureSound = captureSound;
    }

    @TaskerInputField(argNo = 4)
    public String getVideoEncoder() {
        return videoEncoder;
    }

    public void setVideoEncoder(String videoEncoder) {
        this.videoEncoder = videoEncoder;
    }

    @TaskerInputField(argNo = 5)
    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    @TaskerInputField(argNo = 6)
    public String getBitrate() {
        return bitrate;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    @TaskerInputField(argNo = 7)
    public String getFramerate() {
        return framerate;
    }

    public void setFramerate(String framerate) {
        this.framerate = framerate;
    }
}
