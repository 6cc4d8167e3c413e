/*
 * Stateless filter that answers true for any item, null included, so nothing is left out; INSTANCE
 * is the shared instance.
 */
package com.fenvolia.taskerm.dialog;

import kotlin.jvm.functions.Function1;

/** Default filter for DialogRunner.quickPickEnumWithTitle: offers every constant. */
public final class AcceptAllConstants implements Function1<Object, Boolean> {
    public static final AcceptAllConstants INSTANCE = new AcceptAllConstants();

    @Override
    public Boolean invoke(Object item) {
        return true;
    }
}
