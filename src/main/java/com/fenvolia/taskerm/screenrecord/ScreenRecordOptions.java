package com.fenvolia.taskerm.screenrecord;

import android.graphics.Point;

import java.io.File;

/** A screen recording as the Screen Record action asks for it: output file, sound, and optional encoder, size, bitrate, frame rate, profile and level (null = default). */
public final class ScreenRecordOptions {
    private final File file;
    private final boolean captureSound;
    private final Integer videoEncoder;
    private final Point resolution;
    private final Integer bitRate;
    private final Float frameRate;
    private final Integer profile;
    private final Integer level;

    public ScreenRecordOptions(File file, boolean captureSound, Integer videoEncoder, Point resolution, Integer bitRate, Float frameRate, Integer profile, Integer level) {
        this.file = file;
        this.captureSound = captureSound;
        this.videoEncoder = videoEncoder;
        this.resolution = resolution;
        this.bitRate = bitRate;
        this.frameRate = frameRate;
        this.profile = profile;
        this.level = level;
    }

    /** Bit i of mask set = argument i takes its default (false or null). */
    public ScreenRecordOptions(File file, boolean captureSound, Integer videoEncoder, Point resolution, Integer bitRate, Float frameRate, Integer profile, Integer level, int mask, Object marker) {
        this(file, (mask & 2) == 0 && captureSound, (mask & 4) != 0 ? null : videoEncoder, (mask & 8) != 0 ? null : resolution, (mask & 16) != 0 ? null : bitRate, (mask & 32) != 0 ? null : frameRate, (mask & 64) != 0 ? null : profile, (mask & 128) != 0 ? null : level);
    }

    public File getFile() { return file; }
    public boolean getCaptureSound() { return captureSound; }
    public Integer getVideoEncoder() { return videoEncoder; }
    public Point getResolution() { return resolution; }
    public Integer getBitRate() { return bitRate; }
    public Float getFrameRate() { return frameRate; }
    public Integer getProfile() { return profile; }
    public Integer getLevel() { return level; }
}
