/*
 * Pairs an argument index with the object holding the arguments. ActionEditHelper reads the index
 * to choose between a button's handler and the base's editing.
 */
package com.fenvolia.taskerm.helper.actions;

import net.ixletro.android.taskerm.au;

import org.jetbrains.annotations.NotNull;

public final class IndexedHasArgs<THasArgs extends au> {
    private final int index;
    @NotNull
    private final THasArgs hasArgs;

    public IndexedHasArgs(int index, @NotNull THasArgs hasArgs) {
        this.index = index;
        this.hasArgs = hasArgs;
    }

    public final int getIndex() {
        return this.index;
    }

    @NotNull
    public final THasArgs getHasArgs() {
        return this.hasArgs;
    }
}
