package com.fenvolia.taskerm.profile;

import net.ixletro.android.taskerm.PackedObject;

/**
 * Turns one packed item into a ProfileVariable; fromPackedObject uses it to rebuild the list one
 * item at a time.
 */
final class ProfileVariableUnpacker extends c.f.b.m implements c.f.a.b_2 {
    public static final ProfileVariableUnpacker INSTANCE = new ProfileVariableUnpacker();

    ProfileVariableUnpacker() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        return unpack((PackedObject) obj);
    }

    public final ProfileVariable unpack(PackedObject it) {
        c.f.b.l.b(it, "it");
        return ProfileVariable.Companion.fromPackedObject(it);
    }
}
