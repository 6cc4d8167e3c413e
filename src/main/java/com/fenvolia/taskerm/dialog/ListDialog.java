/*
 * Adds a selection limit and three list-based callbacks to BaseListDialog, passing everything else
 * on to it. The full constructor reads the title source's value into a string for the base class.
 * It forwards the items, the details getter, three text sources, two flags, a number and a string.
 * The limit and callbacks are only stored here and exposed through getters. The mask constructor
 * fills defaults, including StringDetailsMapper as the details getter, which turns each item into
 * a DialogItem built from its string form.
 */
package com.fenvolia.taskerm.dialog;

import android.app.Activity;

import com.fenvolia.taskerm.util.LiteralTextSource;

import java.util.List;

public final class ListDialog<T> extends BaseListDialog<T> {
    private final Integer maxSelections;
    /**
     * Takes a list of items and returns a string; null when not given.
     */
    private final kotlin.jvm.functions.Function1<List<? extends T>, String> labelGetter;
    /**
     * Takes a list of items and returns a predicate that is then applied to single items.
     */
    private final kotlin.jvm.functions.Function1<List<? extends T>, kotlin.jvm.functions.Function1<T, Boolean>> enabledFilter;
    /**
     * Same shape as the enabled filter: a list in, a per-item predicate out.
     */
    private final kotlin.jvm.functions.Function1<List<? extends T>, kotlin.jvm.functions.Function1<T, Boolean>> checkedFilter;

    public final Integer getMaxSelections() {
        return this.maxSelections;
    }

    public final kotlin.jvm.functions.Function1<List<? extends T>, String> getLabelGetter() {
        return this.labelGetter;
    }

    public final kotlin.jvm.functions.Function1<List<? extends T>, kotlin.jvm.functions.Function1<T, Boolean>> getEnabledFilter() {
        return this.enabledFilter;
    }

    public final kotlin.jvm.functions.Function1<List<? extends T>, kotlin.jvm.functions.Function1<T, Boolean>> getCheckedFilter() {
        return this.checkedFilter;
    }

    public /* synthetic */ ListDialog(Activity activity, LiteralTextSource literalTextSource, List list, boolean z, kotlin.jvm.functions.Function1 detailsGetter, LiteralTextSource literalTextSource2, LiteralTextSource literalTextSource3, LiteralTextSource literalTextSource4, Boolean bool, Integer num, Boolean bool2, Integer num2, String str, kotlin.jvm.functions.Function1 labelGetter, kotlin.jvm.functions.Function1 enabledFilter, kotlin.jvm.functions.Function1 checkedFilter, int i, kotlin.jvm.internal.DefaultConstructorMarker gVar) {
        // Set mask bits default the fourth argument to true, the details getter to
        // StringDetailsMapper.instance and every later argument to null.
        this(activity, literalTextSource, list, (i & 8) != 0 ? true : z, (i & 16) != 0 ? (kotlin.jvm.functions.Function1) StringDetailsMapper.instance : detailsGetter, (i & 32) != 0 ? (LiteralTextSource) null : literalTextSource2, (i & 64) != 0 ? (LiteralTextSource) null : literalTextSource3, (i & 128) != 0 ? (LiteralTextSource) null : literalTextSource4, (i & 256) != 0 ? (Boolean) null : bool, (i & 512) != 0 ? (Integer) null : num, (i & 1024) != 0 ? (Boolean) null : bool2, (i & 2048) != 0 ? (Integer) null : num2, (i & 4096) != 0 ? (String) null : str, (i & 8192) != 0 ? (kotlin.jvm.functions.Function1) null : labelGetter, (i & 16384) != 0 ? (kotlin.jvm.functions.Function1) null : enabledFilter, (i & 32768) != 0 ? (kotlin.jvm.functions.Function1) null : checkedFilter);
    }

    public ListDialog(Activity activity, LiteralTextSource literalTextSource, List<? extends T> list, boolean z, kotlin.jvm.functions.Function1<? super T, DialogItem> detailsGetter, LiteralTextSource literalTextSource2, LiteralTextSource literalTextSource3, LiteralTextSource literalTextSource4, Boolean bool, Integer num, Boolean bool2, Integer num2, String str, kotlin.jvm.functions.Function1<? super List<? extends T>, String> labelGetter, kotlin.jvm.functions.Function1<? super List<? extends T>, ? extends kotlin.jvm.functions.Function1<? super T, Boolean>> enabledFilter, kotlin.jvm.functions.Function1<? super List<? extends T>, ? extends kotlin.jvm.functions.Function1<? super T, Boolean>> checkedFilter) {
        // The title's value is read here, before the null checks below, so the title source must
        // be non-null. bool2 goes before bool in the base argument list, and num2 is not passed on
        // but kept as maxSelections.
        super(activity, literalTextSource.getValue(), list, z, detailsGetter, null, null, bool2, bool, num, null, literalTextSource2, literalTextSource3, literalTextSource4, null, null, str, null, 181344, null);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(activity, "activity");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(literalTextSource, "title");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(list, "collection");
        this.maxSelections = num2;
        // The casts only narrow the wildcard function types for storage; nothing is converted at
        // run time.
        this.labelGetter = (kotlin.jvm.functions.Function1<List<? extends T>, String>) (kotlin.jvm.functions.Function1) labelGetter;
        this.enabledFilter = (kotlin.jvm.functions.Function1<List<? extends T>, kotlin.jvm.functions.Function1<T, Boolean>>) (kotlin.jvm.functions.Function1) enabledFilter;
        this.checkedFilter = (kotlin.jvm.functions.Function1<List<? extends T>, kotlin.jvm.functions.Function1<T, Boolean>>) (kotlin.jvm.functions.Function1) checkedFilter;
    }
}
