/*
 * Holds a list of lines to read plus a maximum line count, and hands out a filtered copy of the
 * lines. Filtering runs lazily on the first getLines call and the result is cached, so later calls
 * return the same list. maxLines is only stored and returned.
 */
package com.fenvolia.taskerm.inputlines;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;

import com.fenvolia.taskerm.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class LinesSource {
    static final KProperty[] $$delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass((Class) LinesSource.class), "linesToRead", "getLinesToRead()Ljava/util/List;"))};
    private final Lazy linesLazy;
    private final List<String> linesToRead;
    private final int maxLines;

    /**
     * Keeps each line that StringUtils.nullIfEmpty maps to a non-null value, in the original
     * order, storing the returned value rather than the input line.
     */
    private final List<String> filterLines() {
        Iterable<String> lines = this.linesToRead;
        Collection<String> filtered = new ArrayList<>();
        for (String line : lines) {
            String value = StringUtils.nullIfEmpty(line);
            if (value != null) {
                filtered.add(value);
            }
        }
        return (List<String>) filtered;
    }

    public LinesSource(int maxLines2, @NotNull List<String> list) {
        Intrinsics.checkParameterIsNotNull(list, "_linesToRead");
        this.maxLines = maxLines2;
        this.linesToRead = list;
        // Kotlin's default lazy is synchronized, so concurrent first calls still filter only once.
        this.linesLazy = LazyKt.lazy((Function0) this::filterLines);
    }

    public final int getMaxLines() {
        return this.maxLines;
    }

    @NotNull
    public final List<String> getLines() {
        return (List) this.linesLazy.getValue();
    }
}
