/*
 * Formats a profile variable as name:value for log output, taking the value from
 * ProfileNameSelector.
 */
package com.fenvolia.taskerm.util;

import com.fenvolia.taskerm.profile.ProfileVariable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class VariableDescriber extends Lambda<String> implements Function1<ProfileVariable, String> {
    public static final VariableDescriber INSTANCE = new VariableDescriber();

    VariableDescriber() {
        super(1);
    }

   @Override // kotlin.jvm.functions.Function1
    public final String invoke(ProfileVariable profileVariable) {
        return describe(profileVariable);
    }

    public final String describe(ProfileVariable it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // For example, a variable named %A with default 5 and no value set gives "%A:5".
        return it.getName() + ":" + ProfileNameSelector.INSTANCE.selectName(it);
    }
}
