/*
 * Maps a ProfileVariable to its own display string. ProfileVariableList.toDisplayString hands this
 * function to joinToString to render each element.
 */
package com.fenvolia.taskerm.profile;

final class ProfileVariableNameMapper extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ProfileVariableNameMapper INSTANCE = new ProfileVariableNameMapper();

    ProfileVariableNameMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        return map((ProfileVariable) obj);
    }

    public final String map(ProfileVariable it) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        return it.toDisplayString();
    }
}
