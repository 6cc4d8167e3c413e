/*
 * Attaches a watcher to argument 1 of the action editor, so that each change to that argument's
 * text opens an OK-only warning dialog about setting the display size by hand. getWatcherMap
 * returns a one-entry map from argument id to a callback. The callback opens the dialog on the
 * editor activity, subscribes to it and discards whatever the dialog returns.
 */
package com.fenvolia.taskerm.action.display;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;
import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.rx.RxHelper;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.R;

public final class DisplaySizeWarningEdit extends ActionEditHelper<DisplayConfig> {
    public DisplaySizeWarningEdit(ActionEdit actionEdit, ActionBase<DisplayConfig, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    public Map<Integer, kotlin.jvm.functions.Function1<String, kotlin.Unit>> getWatcherMap() {
        // The key 1 is the only argument watched; changes to any other argument trigger nothing
        // here.
        return kotlin.collections.MapsKt.mapOf(new kotlin.Pair(Integer.valueOf(1), new ManualSizeWarning()));
    }

    // Shows a warning when the display size argument is set by hand
    private final class ManualSizeWarning extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

        ManualSizeWarning() {
            super(1);
        }

        @Override
        public Object invoke(Object value) {
            show((String) value);
            return kotlin.Unit.INSTANCE;
        }

        public final void show(String value) {
            // The new text is not looked at, so the dialog appears on every change and not just
            // the first one. The editor is cast both to Activity and to Context, so it must be
            // both.
            RxHelper.subscribeWithContext(DialogHelper.dialogOk$default((Activity) getActionEdit(), R.string.warning_dialog_title, R.string.dc_warn_manual_display_size, 0, 0, null, 0, 120, null), (Context) getActionEdit(), (kotlin.jvm.functions.Function1) IgnoreResult.INSTANCE);
        }
    }

    // The dialog's result is not needed
    private static final class IgnoreResult extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
        static final IgnoreResult INSTANCE = new IgnoreResult();

        IgnoreResult() {
            super(1);
        }

        @Override
        public Object invoke(Object result) {
            // Returns Unit whatever the result is, so an OK press and a dismissal are handled the
            // same way.
            return kotlin.Unit.INSTANCE;
        }
    }
}
