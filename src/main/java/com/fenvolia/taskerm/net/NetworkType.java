/*
 * Fixed set of network modes, each pairing an int code with a long value returned by getBitrate;
 * all nine codes differ, and both fields are set once in the constructor.
 */
package com.fenvolia.taskerm.net;

public enum NetworkType {
    Auto(9, 916479L),
    _2G(1, 32843L),
    _3G(2, 93108L),
    _4G(11, 266240L),
    _2G3G(3, 125951L),
    _3G4G(12, 359348L),
    _5G(23, 524288L),
    _3G4G5G(28, 883636L),
    _4G5G(24, 790528L);

    private final int code;

    private final long bitrate;

    NetworkType(int code, long bitrate) {
        this.code = code;
        this.bitrate = bitrate;
    }

    public final int getCode() {
        return code;
    }

    public final long getBitrate() {
        return bitrate;
    }
}
