package com.fenvolia.taskerm.state;

import c.f.b.y;

import net.ixletro.android.taskerm.ProjectData;

// Function reference to ProjectData.inStateSet(int).
final class StateSetFunction extends c.f.b.i implements c.f.a.b_2 {
    @Override
    public Object invoke(Object code) {
        // Any boxed Number is accepted and narrowed with intValue, so a Long outside int range
        // wraps around.
        return this.isInStateSet(((Number) code).intValue());
    }

    public final boolean isInStateSet(int code) {
        return ((ProjectData) this.a).inStateSet(code);
    }

    StateSetFunction(ProjectData projectData) {
        super(1, projectData);
    }

    @Override
    public final c.j.c_2 a() {
        return y.a(ProjectData.class);
    }

    @Override
    public final String b() {
        // b() and c() give the member name and JVM signature: one int in, boolean out.
        return "inStateSet";
    }

    @Override
    public final String c() {
        return "inStateSet(I)Z";
    }
}
