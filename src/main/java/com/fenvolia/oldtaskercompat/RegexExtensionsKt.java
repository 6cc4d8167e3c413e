/*
 * Groups a regex match helper, shared-flow emit helpers and device-type checks that return false.
 */
package com.fenvolia.oldtaskercompat;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;

import com.fenvolia.taskerm.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class RegexExtensionsKt {
    /**
     * Maps each match from StringUtils.findAllMatches to its length and returns the greatest, or
     * null when there are no matches. For example, matches "aa" and "aaa" give 3.
     */
    public static final Integer countMatches(String str, String str2) {
        Intrinsics.checkParameterIsNotNull(str, "receiver$0");
        Intrinsics.checkParameterIsNotNull(str2, "regex");
        Iterable<MatchResult> matches = (Iterable) StringUtils.findAllMatches(str, str2);
        // The 10 is only the starting capacity, used when the matches are not a Collection.
        Collection arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(matches, 10));
        for (MatchResult match : matches) {
            arrayList.add(Integer.valueOf(match.getValue().length()));
        }
        return kotlin.collections.CollectionsKt.maxOrNull((Iterable<Integer>) (List) arrayList);
    }

    public static final <T> void emitValueSafe(kotlinx.coroutines.flow.MutableSharedFlow<T> target, T t) {
        Intrinsics.checkParameterIsNotNull(target, "receiver$0");
        emitValue(target, t);
    }

    /**
     * tryEmit never suspends. If the emit would have to wait for buffer space it returns false;
     * that result is discarded here, so the value is lost.
     */
    public static final <T> void emitValue(kotlinx.coroutines.flow.MutableSharedFlow<T> target, T t) {
        Intrinsics.checkParameterIsNotNull(target, "receiver$0");
        target.tryEmit(t);
    }

    public static final boolean isTelevision(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        return false;
    }

    public static final boolean isAutomotive(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        return false;
    }
}
