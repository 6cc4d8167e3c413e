/*
 * Default details getter for ListDialog: one shared one-argument function that wraps an item's
 * String.valueOf text, "null" for a null item, in a DialogItem whose other fields take
 * DialogItem's defaults.
 */
package com.fenvolia.taskerm.dialog;

final class StringDetailsMapper extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final StringDetailsMapper instance = new StringDetailsMapper();

    public final DialogItem toListItem(Object obj) {
        return new DialogItem(String.valueOf(obj), null, false, 6, null);
    }

    StringDetailsMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        return toListItem(obj);
    }
}
