package com.fenvolia.taskerm.inputlines;

import c.f.a.a_2;
import c.f.b.l;
import c.f.b.w;
import c.f.b.y;
import c.f_2;
import c.g_2;
import c.j.g;

import com.fenvolia.taskerm.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the input lines together with a line limit. The list is stored by reference, not copied.
 */
final class LinesSource {
    static final g[] $$delegatedProperties = {(g) y.a(new w(y.a((Class) LinesSource.class), "linesToRead", "getLinesToRead()Ljava/util/List;"))};
    private final f_2 linesLazy;
    private final List<String> linesToRead;
    private final int maxLines;

    /**
     * Keeps the original order and drops every entry that StringUtils.nullIfEmpty maps to null.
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
        l.b(list, "_linesToRead");
        this.maxLines = maxLines2;
        this.linesToRead = list;
        this.linesLazy = g_2.a((a_2) this::filterLines);
    }

    public final int getMaxLines() {
        return this.maxLines;
    }

    /**
     * Returns the filtered lines and does not apply maxLines. Callers read getMaxLines themselves.
     */
    @NotNull
    public final List<String> getLines() {
        return (List) this.linesLazy.b();
    }
}
