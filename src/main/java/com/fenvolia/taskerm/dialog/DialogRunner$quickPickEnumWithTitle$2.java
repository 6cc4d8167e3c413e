package com.fenvolia.taskerm.dialog;

import kotlin.jvm.functions.Function1;

/** Default filter for DialogRunner.quickPickEnumWithTitle: offers every constant. */
public final class DialogRunner$quickPickEnumWithTitle$2 implements Function1<Object, Boolean> {
    public static final DialogRunner$quickPickEnumWithTitle$2 INSTANCE = new DialogRunner$quickPickEnumWithTitle$2();

    @Override
    public Boolean invoke(Object item) {
        return true;
    }
}
