/*
 * Rx Action that, when run, clears the showing-dialog flag for the context held by the given
 * DialogConfig.
 */
package com.fenvolia.taskerm.util;

import io.reactivex.functions.Action;

final class DismissAction implements Action {
    final DialogConfig args;

    public final void run() {
        DialogVisibilityKt.setShowingDialog(args.getContext(), false);
    }

    DismissAction(DialogConfig args) {
        this.args = args;
    }

}
