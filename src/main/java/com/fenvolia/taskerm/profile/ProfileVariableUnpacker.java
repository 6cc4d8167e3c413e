/*
 * Rebuilds one ProfileVariable from a PackedObject via ProfileVariable.Companion.fromPackedObject.
 * ProfileVariableList.Companion.fromPackedObject passes this to ResourceStrings.unpackList so each
 * packed element becomes a variable.
 */
package com.fenvolia.taskerm.profile;

import net.ixletro.android.taskerm.PackedObject;

final class ProfileVariableUnpacker extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ProfileVariableUnpacker INSTANCE = new ProfileVariableUnpacker();

    ProfileVariableUnpacker() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        return unpack((PackedObject) obj);
    }

    public final ProfileVariable unpack(PackedObject it) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        return ProfileVariable.Companion.fromPackedObject(it);
    }
}
