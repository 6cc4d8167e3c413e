/*
 * Supplies the template for an unnamed group: a fixed marker text inside one pair of parentheses,
 * which RegexHelper.buildRegex later fills through GroupPlaceholderReplacer.
 */
package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class GroupPattern extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final GroupPattern INSTANCE = new GroupPattern();

    GroupPattern() {
        super(1);
    }

    public final String groupPattern(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "it");
        // The text between the outer parentheses must equal the marker GroupPlaceholderReplacer
        // searches for, or the group content is never inserted.
        return "(AJIKJI!)(/){{][€])";
    }

    @Override
    public Object invoke(Object o) {
        return groupPattern((Activity) o);
    }
}
