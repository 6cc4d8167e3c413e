package com.fenvolia.taskerm.google.drive;

import c.f.b.l;

/**
 * Parent folder given by name. The class is open to subclassing.
 */
public class NamedParent extends ParentSpec {
    private final String name;
    private final Spaces spaces;

    public NamedParent(String name, Spaces spaces) {
        super(null);
        l.b(spaces, "spaces");
        this.name = name;
        this.spaces = spaces;
    }

    @Override
    public Spaces getSpaces() {
        return this.spaces;
    }

    public final String getName() {
        return this.name;
    }
}
