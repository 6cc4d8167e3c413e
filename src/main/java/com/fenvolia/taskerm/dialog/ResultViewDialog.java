package com.fenvolia.taskerm.dialog;

import android.app.Activity;
import android.view.View;

import com.fenvolia.taskerm.helper.HtmlHelper;
import com.fenvolia.taskerm.util.LiteralTextSource;

import io.reactivex.Single;

/**
 * Dialog built from a view producer and a result producer. The text parts, linkified and theme are
 * stored as given and may be null; ImageDialog passes null for any of them it omits.
 */
public class ResultViewDialog<T> extends ActivityDialogBase {
    private final c.f.a.b_2<HtmlHelper, Single<View>> viewGetter;
    private final c.f.a.a_2<Single<T>> resultGetter;
    private final LiteralTextSource title;
    private final LiteralTextSource subtitle;
    private final LiteralTextSource message;
    private final LiteralTextSource footer;
    private final Boolean linkified;
    private final Integer theme;

    public final c.f.a.b_2<HtmlHelper, Single<View>> getViewGetter() {
        return this.viewGetter;
    }

    public final c.f.a.a_2<Single<T>> getResultGetter() {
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

    public ResultViewDialog(Activity activity, c.f.a.b_2<? super HtmlHelper, ? extends Single<View>> bVar, c.f.a.a_2<? extends Single<T>> aVar, LiteralTextSource literalTextSource, LiteralTextSource literalTextSource2, LiteralTextSource literalTextSource3, LiteralTextSource literalTextSource4, Boolean bool, Integer num) {
        super(activity);
        c.f.b.l.b(activity, "activity");
        c.f.b.l.b(bVar, "viewGetter");
        c.f.b.l.b(aVar, "resultGetter");
        // These casts only narrow the wildcard constructor types to the field types. Generics are
        // erased, so nothing is checked at runtime.
        this.viewGetter = (c.f.a.b_2<HtmlHelper, Single<View>>) (c.f.a.b_2) bVar;
        this.resultGetter = (c.f.a.a_2<Single<T>>) (c.f.a.a_2) aVar;
        this.title = literalTextSource;
        this.subtitle = literalTextSource2;
        this.message = literalTextSource3;
        this.footer = literalTextSource4;
        this.linkified = bool;
        this.theme = num;
    }
}
