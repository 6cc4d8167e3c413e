/*
 * Handles the button on argument 1 by walking the user through a chain of dialogs and writing a
 * text expression into that argument. The user first picks one of three selection modes: a direct
 * pick stores the package name, last-used builds last(n) or last(ns), and most-used builds
 * most(criterion,start:end,count). The chain is wrapped in a lambda and passed to
 * RxHelper.runInBackground, and every dialog is awaited with blockingGet, so the steps run
 * strictly in order. Any cancelled step returns without touching the argument. An edit to argument
 * 1, or a check change on id 4, makes the editor refresh argument 0.
 */
package com.fenvolia.taskerm.action.audio;

import android.app.Activity;
import android.content.Context;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.dialog.BaseListDialog;
import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.DialogResult;
import com.fenvolia.taskerm.dialog.DialogResult3;
import com.fenvolia.taskerm.dialog.DialogRunner;
import com.fenvolia.taskerm.dialog.TextBoxDialog;
import com.fenvolia.taskerm.helper.HelperActivityActionEdit;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;
import com.fenvolia.taskerm.helper.actions.IndexedHasArgs;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.TaskResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;

public final class PackageOrderEdit extends ActionEditHelper<PackageOrderInput> {
    @Override
    public void onButtonClicked(IndexedHasArgs<TaskerAction> args, HelperActivityActionEdit<?, ?, ?, ?, ?> helperActivityActionEdit, final PackageOrderInput input) {
        // A Kotlin-style Function0 whose invoke runs the whole dialog chain and returns Unit, so
        // that it can be handed to RxHelper.
        final class PackageSelection extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                runSelection();
                return Unit.INSTANCE;
            }

            public final void runSelection() {
                // The order of this list is the order the modes appear in the dialog.
                ArrayList options = CollectionsKt.arrayListOf(new PackageSelectionOption[]{new SelectPackageDirectlyOption((Context) PackageOrderEdit.this.getActionEdit()), new LastUsedPackageOption((Context) PackageOrderEdit.this.getActionEdit()), new MostUsedPackageOption((Context) PackageOrderEdit.this.getActionEdit())});
                // blockingGet waits for the user's choice; a null item means no mode was chosen.
                PackageSelectionOption selectedPackageModeBefore = (PackageSelectionOption) ((DialogResult) DialogRunner.show(new BaseListDialog((Activity) PackageOrderEdit.this.getActionEdit(), R.string.dt_package_selection_mode, (List) options, false, null, null, null, null, null, null, null, null, null, null, null, null, 65528, null)).blockingGet()).getItem();
                // Leaving here writes nothing, so the argument keeps its old value.
                if (selectedPackageModeBefore == null) {
                    return;
                }
                String newResult = null;
                if (selectedPackageModeBefore instanceof SelectPackageDirectlyOption) {
                    // If the picker yields no result, newResult stays null and the write at the
                    // end is skipped.
                    TaskResult textBoxResult = (TaskResult) DialogHelper.pickPackage((Context) PackageOrderEdit.this.getActionEdit(), null, null, false, null, 30, null).blockingGet();
                    newResult = textBoxResult != null ? (String) textBoxResult.getValue() : null;
                } else if (selectedPackageModeBefore instanceof LastUsedPackageOption) {
                    // Builds last(<order>) or last(<seconds>s)
                    DialogResult3 orderOrTime = DialogHelper.show(new TextBoxDialog((Activity) PackageOrderEdit.this.getActionEdit(), R.string.pl_package, R.string.dc_previous_order_or_time, R.string.button_label_order, R.string.button_label_time, R.string.button_label_cancel, false, 0, null, 0, null, 1984, null)).blockingGet();
                    // The builder is started before the order-or-time choice is known; it is only
                    // used once a value exists.
                    StringBuilder append = new StringBuilder().append("last(");
                    // The first button asks for an order and the second for a time that gets an
                    // "s" suffix. For example, order 2 gives last(2) and time 30 gives last(30s).
                    if (orderOrTime.isFirstButton()) {
                        newResult = DialogHelper.inputText((Activity) PackageOrderEdit.this.getActionEdit(), R.string.pl_package, null, 0, true, ResourceStrings.getString(R.string.dc_app_order, (Context) PackageOrderEdit.this.getActionEdit(), new Object[0]), 8, null).blockingGet().getText();
                    } else if (orderOrTime.isSecondButton()) {
                        String time = DialogHelper.inputText((Activity) PackageOrderEdit.this.getActionEdit(), R.string.pl_package, null, 0, true, ResourceStrings.getString(R.string.dc_app_time, (Context) PackageOrderEdit.this.getActionEdit(), new Object[0]), 8, null).blockingGet().getText();
                        if (time != null) {
                            newResult = time + "s";
                        }
                    }
                    // Cancel, or a null text from either prompt, leaves newResult null and stops
                    // here.
                    if (newResult == null) {
                        return;
                    }
                    newResult = append.append(newResult).append(')').toString();
                } else {
                    // The list built above holds only the three handled types, so this throw is
                    // reached only if another PackageSelectionOption subclass is placed in it.
                    if (!(selectedPackageModeBefore instanceof MostUsedPackageOption)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // Builds most(<time|opened>,<start>:<end>,<count>)
                    DialogResult3 mode = DialogHelper.show(new TextBoxDialog((Activity) PackageOrderEdit.this.getActionEdit(), R.string.pl_package, R.string.dc_app_usage_time_or_opened, R.string.button_label_time, R.string.button_label_opened, R.string.button_label_cancel, false, 0, null, 0, null, 1984, null)).blockingGet();
                    // Cancelling the criterion choice ends the chain before any text prompt
                    // appears.
                    if (mode.isCancelled()) {
                        return;
                    }
                    // The start prompt is pre-filled with 1440; a null or empty answer aborts the
                    // chain.
                    DialogResult3 checkTime = DialogHelper.inputText((Activity) PackageOrderEdit.this.getActionEdit(), R.string.pl_package, "1440", 0, true, ResourceStrings.getString(R.string.dc_time_to_check, (Context) PackageOrderEdit.this.getActionEdit(), new Object[0]), 8, null).blockingGet();
                    String timeToCheck = checkTime.getText();
                    if (timeToCheck == null || timeToCheck.length() == 0) {
                        return;
                    }
                    // The end prompt is pre-filled with 0, and it aborts on a null or empty answer
                    // the same way.
                    DialogResult3 checkEnd = DialogHelper.inputText((Activity) PackageOrderEdit.this.getActionEdit(), R.string.pl_package, "0", 0, true, ResourceStrings.getString(R.string.dc_time_to_check_end, (Context) PackageOrderEdit.this.getActionEdit(), new Object[0]), 8, null).blockingGet();
                    String timeToCheckEnd = checkEnd.getText();
                    if (timeToCheckEnd == null || timeToCheckEnd.length() == 0) {
                        return;
                    }
                    DialogResult3 apps = DialogHelper.inputText((Activity) PackageOrderEdit.this.getActionEdit(), R.string.pl_package, "0", 0, true, ResourceStrings.getString(R.string.dc_apps_to_get, (Context) PackageOrderEdit.this.getActionEdit(), new Object[0]), 8, null).blockingGet();
                    String str = apps.getText();
                    // Only a null count falls back to "0"; any other text is used as typed.
                    if (str == null) {
                        str = "0";
                    }
                    // The first button selects time and any other choice selects opened. For
                    // example, time with start 1440, end 0 and count 5 gives most(time,1440:0,5),
                    // assuming the default enum names.
                    newResult = "most(" + (mode.isFirstButton() ? MostUsedCriterion.time : MostUsedCriterion.opened) + ',' + timeToCheck + ':' + timeToCheckEnd + ',' + str + ')';
                }
                // Only the direct-pick path can still reach this point with null, when the picker
                // returns nothing.
                if (newResult != null) {
                    PackageOrderEdit.this.setActionValue(1, newResult);
                }
            }

            PackageSelection() {
                super(0);
            }
        }
        // Only the work is started here; the chosen value is written later, from inside
        // runSelection.
        RxHelper.runInBackground((Function0) new PackageSelection());
    }

    @Override
    public Map<Integer, Function1<String, Unit>> getWatcherMap() {
        final class ModeCallback extends Lambda implements Function1 {
            @Override
            public Object invoke(Object obj) {
                selectGroup((String) obj);
                return Unit.INSTANCE;
            }

            /**
             * The string argument is unused, so every change to argument 1 triggers the same
             * refresh.
             */
            public final void selectGroup(String str) {
                PackageOrderEdit.this.getActionEdit().refreshArgs(new int[]{0});
            }

            ModeCallback() {
                super(1);
            }
        }
        return MapsKt.mapOf(new Pair(Integer.valueOf(1), new ModeCallback()));
    }

    @Override
    public boolean onCheckChanged(int buttonResId, boolean longPress) {
        if (buttonResId == 4) {
            getActionEdit().refreshArgs(new int[]{0});
        }
        return true;
    }

    @Override
    public boolean hasButton(int viewId) {
        return ResourceStrings.isOneOf(Integer.valueOf(viewId), Integer.valueOf(1));
    }

    public PackageOrderEdit(ActionEdit actionEdit, ActionBase<PackageOrderInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }
}
