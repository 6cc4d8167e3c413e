package com.fenvolia.taskerm.profile;

/**
 * Gives each variable's display string; ProfileVariableList.toDisplayString uses it for every
 * entry.
 */
final class ProfileVariableNameMapper extends c.f.b.m implements c.f.a.b_2 {
    public static final ProfileVariableNameMapper INSTANCE = new ProfileVariableNameMapper();

    ProfileVariableNameMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        return map((ProfileVariable) obj);
    }

    public final String map(ProfileVariable it) {
        c.f.b.l.b(it, "it");
        return it.toDisplayString();
    }
}
