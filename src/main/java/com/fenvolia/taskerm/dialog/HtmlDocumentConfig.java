/*
 * Immutable holder of a context, a document name and an HTMLView style for an HTML document.
 */
package com.fenvolia.taskerm.dialog;

import android.content.Context;

import net.ixletro.android.taskerm.HTMLView;

public final class HtmlDocumentConfig {
    private final Context context;

    public final Context getContext() {
        return this.context;
    }

    private final String docName;

    public final String getDocName() {
        return this.docName;
    }

    private final HTMLView.Style style;

    public final HTMLView.Style getStyle() {
        return this.style;
    }

    /**
     * Each of the three arguments is checked for null before any field is set, so a null argument
     * throws and no object is returned.
     */
    public HtmlDocumentConfig(Context context, String str, HTMLView.Style style) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(str, "docName");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(style, "style");
        this.context = context;
        this.docName = str;
        this.style = style;
    }
}
