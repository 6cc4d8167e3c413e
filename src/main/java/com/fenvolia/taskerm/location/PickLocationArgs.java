package com.fenvolia.taskerm.location;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * What the location picker starts from, sent to it as JSON: the location text to show first
 * ("latitude,longitude" or "latitude,longitude,radius"), whether a radius is picked too, and an
 * optional title and message.
 */
public final class PickLocationArgs {
    private final String input;
    private final boolean withRadius;
    private final String title;
    private final String message;

    public PickLocationArgs(String input, boolean withRadius, String title, String message) {
        this.input = input;
        this.withRadius = withRadius;
        this.title = title;
        this.message = message;
    }

    /** Default-argument form: bits 1, 2, 4 and 8 of mask give withRadius false and null title and message. */
    public PickLocationArgs(String input, boolean withRadius, String title, String message, int mask, DefaultConstructorMarker marker) {
        this(input, (mask & 2) == 0 && withRadius, (mask & 4) != 0 ? null : title, (mask & 8) != 0 ? null : message);
    }

    public String getInput() {
        return input;
    }

    public boolean getWithRadius() {
        return withRadius;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
