/*
 * Chooses the effective value of a profile variable, which is its own value when set and its
 * default otherwise.
 */
package com.fenvolia.taskerm.util;

import com.fenvolia.taskerm.profile.ProfileVariable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ProfileNameSelector extends Lambda<String> implements Function1<ProfileVariable, String> {
    public static final ProfileNameSelector INSTANCE = new ProfileNameSelector();

    ProfileNameSelector() {
        super(1);
    }

    @Override // kotlin.jvm.functions.Function1
    public final String invoke(ProfileVariable profileVariable) {
        return selectName(profileVariable);
    }

    public final String selectName(ProfileVariable $this$selectName) {
        Intrinsics.checkParameterIsNotNull($this$selectName, "receiver$0");
        // isSet() decides which value is used, not whether getValue() is null. A variable that is
        // set but holds null therefore yields null, not its default.
        return $this$selectName.isSet() ? $this$selectName.getValue() : $this$selectName.getDefaultValue();
    }
}
