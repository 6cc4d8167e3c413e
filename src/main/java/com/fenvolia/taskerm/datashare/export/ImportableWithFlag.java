/*
 * Pairs an importable VariableHolder, which must not be null, with one boolean flag, so that both
 * travel together as a single value.
 */
package com.fenvolia.taskerm.datashare.export;

import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.VariableHolder;

public final class ImportableWithFlag {
    private final VariableHolder importable;
    private final boolean flag;

    public ImportableWithFlag(VariableHolder importable, boolean flag) {
        Intrinsics.checkParameterIsNotNull(importable, "importable");
        this.importable = importable;
        this.flag = flag;
    }

    public final VariableHolder getImportable() {
        return this.importable;
    }

    public final boolean isFlag() {
        return this.flag;
    }
}
