package com.fenvolia.taskerm.dialog;

import kotlin.jvm.functions.Function1;

/** Item filter for DialogRunner.chooseItem that offers every item. */
public final class AcceptAllItems implements Function1<Object, Boolean> {
    public static final AcceptAllItems INSTANCE = new AcceptAllItems();

    @Override
    public Boolean invoke(Object item) {
        return true;
    }
}
