/*
 * Holds what an activity-backed dialog needs to show a view and produce a typed result. That is a
 * function from an HtmlHelper to a Single of the view, a supplier of a Single of the result, four
 * optional text sources, a linkified flag and a theme id. The constructor only checks and stores
 * these values, and the getters return them; ImageDialog, for example, supplies ImageViewFactory
 * and a Unit-producing supplier.
 */
package com.fenvolia.taskerm.dialog;

import android.app.Activity;
import android.view.View;

import com.fenvolia.taskerm.helper.HtmlHelper;
import com.fenvolia.taskerm.util.LiteralTextSource;

import io.reactivex.Single;

public class ResultViewDialog<T> extends ActivityDialogBase {
    /**
     * The view is produced through a Single rather than directly, so its construction can wait on
     * asynchronous work such as loading an image.
     */
    private final kotlin.jvm.functions.Function1<HtmlHelper, Single<View>> viewGetter;
    private final kotlin.jvm.functions.Function0<Single<T>> resultGetter;
    /**
     * The four text sources, the flag and the theme may be null; only the activity and the two
     * functions are checked.
     */
    private final LiteralTextSource title;
    private final LiteralTextSource subtitle;
    private final LiteralTextSource message;
    private final LiteralTextSource footer;
    private final Boolean linkified;
    private final Integer theme;

    public final kotlin.jvm.functions.Function1<HtmlHelper, Single<View>> getViewGetter() {
        return this.viewGetter;
    }

    public final kotlin.jvm.functions.Function0<Single<T>> getResultGetter() {
        return this.resultGetter;
    }

    public final LiteralTextSource getTitle() {
        return this.title;
    }

    public final LiteralTextSource getSubtitle() {
        return this.subtitle;
    }

    public final LiteralTextSource getMessage() {
        return this.message;
    }

    public final LiteralTextSource getFooter() {
        return this.footer;
    }

    public final Boolean getLinkified() {
        return this.linkified;
    }

    public final Integer getTheme() {
        return this.theme;
    }

    public ResultViewDialog(Activity activity, kotlin.jvm.functions.Function1<? super HtmlHelper, ? extends Single<View>> bVar, kotlin.jvm.functions.Function0<? extends Single<T>> aVar, LiteralTextSource literalTextSource, LiteralTextSource literalTextSource2, LiteralTextSource literalTextSource3, LiteralTextSource literalTextSource4, Boolean bool, Integer num) {
        super(activity);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(activity, "activity");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(bVar, "viewGetter");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(aVar, "resultGetter");
        // The unchecked casts drop the wildcard bounds so the fields can be returned with plain
        // generic types.
        this.viewGetter = (kotlin.jvm.functions.Function1<HtmlHelper, Single<View>>) (kotlin.jvm.functions.Function1) bVar;
        this.resultGetter = (kotlin.jvm.functions.Function0<Single<T>>) (kotlin.jvm.functions.Function0) aVar;
        this.title = literalTextSource;
        this.subtitle = literalTextSource2;
        this.message = literalTextSource3;
        this.footer = literalTextSource4;
        this.linkified = bool;
        this.theme = num;
    }
}
