/*
 * Runs from doFinally in startEasyActivity and removes its starter id from the shared map;
 * removing an id that is already gone does nothing.
 */
package com.fenvolia.taskerm.genericaction;

import io.reactivex.functions.Action;

final class EasyActivityIdRemover implements Action {
    final String starterId;

    @Override
    public final void run() {
        EasyActivityKt.getEasyActivityIds2().remove(starterId);
    }

    EasyActivityIdRemover(String starterId) {
        this.starterId = starterId;
    }
}
