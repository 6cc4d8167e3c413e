/*
 * Collects radio names into a shared list, appending a name only when its flag is exactly true, so
 * null and false flags are skipped; RadioListExecutor reads the list afterwards.
 */
package com.fenvolia.taskerm.action.net;

import java.util.ArrayList;

final class RadioNameCollector extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    RadioNameCollector(ArrayList<String> arrayList) {
        super(2);
        this.names = arrayList;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        addIfEnabled((String) obj, (Boolean) obj2);
        return kotlin.Unit.INSTANCE;
    }

    public final void addIfEnabled(String name, Boolean enabled) {
        if (Boolean.TRUE.equals(enabled)) {
            this.names.add(name);
        }
    }

    final ArrayList names;
}
