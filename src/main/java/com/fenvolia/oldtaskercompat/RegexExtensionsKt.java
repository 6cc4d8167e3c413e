package com.fenvolia.oldtaskercompat;

import android.content.Context;

import c.f.b.l;
import c.l.j;

import com.fenvolia.taskerm.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class RegexExtensionsKt {
    /**
     * Collects the length of each match's text. For example, "a1bb22" with "[0-9]+" gives lengths
     * [1, 2] before the final reduction.
     */
    public static final Integer countMatches(String str, String str2) {
        l.b(str, "receiver$0");
        l.b(str2, "regex");
        Iterable<j> matches = (Iterable) StringUtils.findAllMatches(str, str2);
        Collection arrayList = new ArrayList(c.a.j.a(matches, 10));
        for (j match : matches) {
            arrayList.add(Integer.valueOf(match.b().length()));
        }
        return (Integer) c.a.j.o((Iterable) (List) arrayList);
    }

    /**
     * Forwards unchanged to emitValue.
     */
    public static final <T> void emitValueSafe(kotlinx.coroutines.b.e_2<T> target, T t) {
        l.b(target, "receiver$0");
        emitValue(target, t);
    }

    public static final <T> void emitValue(kotlinx.coroutines.b.e_2<T> target, T t) {
        l.b(target, "receiver$0");
        target.a(t);
    }

    /**
     * Always false for any context. isAutomotive behaves the same way.
     */
    public static final boolean isTelevision(Context context) {
        l.b(context, "receiver$0");
        return false;
    }

    public static final boolean isAutomotive(Context context) {
        l.b(context, "receiver$0");
        return false;
    }
}
