package com.fenvolia.taskerm.dialog;

import kotlin.jvm.functions.Function1;

/** Default label for DialogRunner.quickPickEnumWithTitle: the constant's name. */
public final class DialogRunner$quickPickEnumWithTitle$1 implements Function1<Object, String> {
    public static final DialogRunner$quickPickEnumWithTitle$1 INSTANCE = new DialogRunner$quickPickEnumWithTitle$1();

    @Override
    public String invoke(Object item) {
        return String.valueOf(item);
    }
}
