/*
 * Maps a nullable integer error code to a readable description through a nested Companion
 * instance; the static describeError only forwards to it. Each listed code returns a fixed
 * sentence, null returns an empty string, and any other code returns "Unknown".
 */
package com.fenvolia.taskerm.util;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MediaErrorMessages {
    public static final Companion Companion = new Companion(null);

    public static final String describeError(Integer num) {
        return Companion.describeError(num);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Takes a DefaultConstructorMarker only to reach the private constructor; the single
         * Companion is built with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String describeError(Integer num) {
            // Null is kept apart from unknown codes: it yields an empty string, not "Unknown".
            if (num == null) {
                return "";
            }
            int intValue = num.intValue();
            if (intValue != -1010) {
                if (intValue != -1007) {
                    if (intValue != -1004) {
                        if (intValue != -110) {
                            if (intValue != 100) {
                                if (intValue == 200) {
                                    return "The video is streamed and its container is not valid for progressive playback i.e the video's index (e.g moov atom) is not at the start of the file.";
                                }
                                // Integer.MIN_VALUE is the one code that drops out of the chain to
                                // the final return, so only it gets "low-level system error"; a
                                // code such as 42 stops here with "Unknown".
                                if (intValue != Integer.MIN_VALUE) {
                                    return "Unknown";
                                }
                            } else {
                                return "Media server died";
                            }
                        } else {
                            return "Some operation takes too long to complete, usually more than 3-5 seconds";
                        }
                    } else {
                        return "File or network";
                    }
                } else {
                    return "Bitstream is not conforming to the related coding standard or file spec";
                }
            } else {
                return "Bitstream is conforming to the related coding standard or file spec, but the media framework does not support the feature.";
            }
            return "low-level system error";
        }
    }
}
