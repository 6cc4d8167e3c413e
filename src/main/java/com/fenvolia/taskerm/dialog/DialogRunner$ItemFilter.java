package com.fenvolia.taskerm.dialog;

import kotlin.jvm.functions.Function1;

/** Item filter for DialogRunner.chooseItem that offers every item. */
public final class DialogRunner$ItemFilter implements Function1<Object, Boolean> {
    public static final DialogRunner$ItemFilter INSTANCE = new DialogRunner$ItemFilter();

    @Override
    public Boolean invoke(Object item) {
        return true;
    }
}
