/*
 * Maps a ProjectTask dialog result to a Kotlin Pair of the chosen index and the project, for an
 * RxJava chain.
 */
package com.fenvolia.taskerm.dialog;

import io.reactivex.functions.Function;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.ProjectTask;

final class ProjectPairExtractor<T, R> implements Function<T, R> {
    public static final ProjectPairExtractor INSTANCE = new ProjectPairExtractor();

    public final Pair<Integer, ProjectTask> extractProjectPair(DialogResult<ProjectTask> result) {
        Intrinsics.checkParameterIsNotNull(result, "it");
        // The index is checked first, so a result with no index fails even if an item is present.
        Integer index = result.getIndex();
        if (index == null) {
            throw new RuntimeException("No project selected");
        }
        int intValue = index.intValue();
        ProjectTask project = result.getItem();
        if (project != null) {
            // With index 2 and project P, this returns Pair(2, P). Both parts are needed, and
            // either one missing throws.
            return new Pair<>(Integer.valueOf(intValue), project);
        }
        throw new RuntimeException("No project selected");
    }

    @Override
    public Object apply(Object input) {
        return extractProjectPair((DialogResult) input);
    }
}
