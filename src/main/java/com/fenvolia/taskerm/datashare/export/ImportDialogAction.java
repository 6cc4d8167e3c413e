/*
 * Holds one button of an import dialog: whether it is enabled, its label, the action it runs, and
 * an optional action for dismissal.
 */
package com.fenvolia.taskerm.datashare.export;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

final class ImportDialogAction {
    private final boolean enabled;
    private final String text;
    private final Function0<Unit> action;
    private final Function0<Unit> dismissAction;

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final String getText() {
        return this.text;
    }

    public final Function0<Unit> getAction() {
        return this.action;
    }

    /**
     * Default-argument bridge: bit 8 of the mask marks dismissAction as omitted, so it becomes
     * null. A mask of 8 drops any passed value, and a mask of 0 keeps it.
     */
    public ImportDialogAction(boolean enabled, String text, Function0 action, Function0 dismissAction, int mask, DefaultConstructorMarker marker) {
        this(enabled, text, action, (mask & 8) != 0 ? (Function0) null : dismissAction);
    }

    public final Function0<Unit> getDismissAction() { return dismissAction; }

    /**
     * Text and action must not be null; dismissAction may be null.
     */
    public ImportDialogAction(boolean enabled, String text, Function0<Unit> action, Function0<Unit> dismissAction) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        Intrinsics.checkParameterIsNotNull(action, "action");
        this.enabled = enabled;
        this.text = text;
        this.action = action;
        this.dismissAction = dismissAction;
    }
}
