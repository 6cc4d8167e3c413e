/*
 * Builds the template for a named group. It asks the user for a group name, passes the name
 * through StringUtils.sanitize, and returns (?<name> followed by a marker and a closing
 * parenthesis. The marker is the same text GroupPattern uses, so GroupPlaceholderReplacer can
 * later swap it for the group content.
 */
package com.fenvolia.taskerm.pattern;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.util.StringUtils;

import net.ixletro.android.taskerm.R;

final class NamedGroupPattern extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final NamedGroupPattern namedGroupPattern = new NamedGroupPattern();

    NamedGroupPattern() {
        super(1);
    }

    public final String pattern(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        String name = DialogHelper.dialogInput(activity, R.string.named_group, Integer.valueOf(R.string.insert_named_group), null, null, null, null, 120, null).blockingGet();
        // Throws if the dialog yields null, rather than passing null on to sanitize.
        Intrinsics.checkExpressionValueIsNotNull(name, "dialogInput(activity, R.…amed_group).blockingGet()");
        return "(?<" + StringUtils.sanitize(name) + ">AJIKJI!)(/){{][\u20ac])";
    }

    @Override
    public Object invoke(Object o) {
        return pattern((Activity) o);
    }
}
