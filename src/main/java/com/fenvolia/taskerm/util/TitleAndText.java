/*
 * Immutable holder for a title and a text, both required to be non-null when built and read back
 * through getters.
 */
package com.fenvolia.taskerm.util;

import kotlin.jvm.internal.Intrinsics;

public final class TitleAndText {
    private final String text;
    private final String title;

    public TitleAndText(String str, String str2) {
        Intrinsics.checkParameterIsNotNull(str, "title");
        Intrinsics.checkParameterIsNotNull(str2, "text");
        this.title = str;
        this.text = str2;
    }

    public final String getText() {
        return this.text;
    }

    public final String getTitle() {
        return this.title;
    }
}
