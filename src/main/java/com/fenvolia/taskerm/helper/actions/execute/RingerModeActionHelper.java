/*
 * Editor helper for the ringer-mode action that warns the user when the app cannot run shell
 * commands. After the base configure, it shows a two-button dialog explaining that changing the
 * sound mode can alter Do Not Disturb settings. The dialog's result goes to OpenBugReport, which
 * opens an external issue page only when the second button is chosen. When shell commands are
 * available, no dialog appears.
 */
package com.fenvolia.taskerm.helper.actions.execute;

import android.app.Activity;

import com.fenvolia.oldtaskercompat.CompatHelper;
import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.DialogResult3;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.LiteralTextSource;
import com.fenvolia.taskerm.util.ResourceStrings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.TaskerAction;

public final class RingerModeActionHelper
        extends ActionEditHelper<InputRingerMode> {
    public RingerModeActionHelper(ActionEdit actionEdit, ActionBase<InputRingerMode, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    public void configure(TaskerAction configurable) {
        super.configure(configurable);
        // When shell commands can run, the executor sets the mode by shell command, so the warning
        // is skipped.
        if (CompatHelper.Companion.canRunShellCommands()) return;
        RxHelper.subscribe(DialogHelper.dialogWithButtons((Activity) getActionEdit(),
                (LiteralTextSource) ResourceStrings.get(net.ixletro.android.taskerm.R.string.an_ringer_mode, getActionEdit()),
                (LiteralTextSource) ResourceStrings.get(net.ixletro.android.taskerm.R.string.sound_mode_can_change_dnd_settings, getActionEdit()),
                (LiteralTextSource) ResourceStrings.get(net.ixletro.android.taskerm.R.string.button_label_ok, getActionEdit()),
                (LiteralTextSource) ResourceStrings.get(net.ixletro.android.taskerm.R.string.open_bug_report, getActionEdit()),
                null, null, null, 224, null), getActionEdit(), new OpenBugReport());
    }

    class OpenBugReport extends Lambda implements Function1 {
        @Override
        public Object invoke(Object o) {
            onResult((DialogResult3) o);
            return Unit.INSTANCE;
        }

        public final void onResult(DialogResult3 it) {
            // Any outcome other than the second button does nothing more here.
            if (!it.isSecondButton()) return;
            ContextUtils.openUrl(getActionEdit(), "https://issuetracker.google.com/issues/205205662", false, false, false, 14, null);
        }

        OpenBugReport() {
            // Arity 1: the lambda takes the single dialog result.
            super(1);
        }
    }
}
