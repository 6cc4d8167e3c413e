/*
 * FlashEdit drives the flash action's edit screen, deciding which arguments are visible and adding
 * a guided picker for the position argument. Toggling argument 2 refreshes the arguments whose
 * visibility depends on it. isArgHidden holds the visibility rule. A text watcher on argument 7
 * asks the screen to recheck the visibility of argument 11. The position picker runs a chain of
 * dialogs on a background thread and returns one comma-joined string.
 */
package com.fenvolia.taskerm.action.flash;

import android.app.Activity;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.DialogRunner;
import com.fenvolia.taskerm.helper.ActionEditHelper2;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.toast.ToastPosition;
import com.fenvolia.taskerm.util.LiteralTextSource;
import com.fenvolia.taskerm.util.PlainTextSource;
import com.fenvolia.taskerm.util.ResourceStrings;

import io.reactivex.Single;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.R;

public final class FlashEdit extends ActionEditHelper<FlashInput> {
    @Override
    public boolean onCheckChanged(int id, boolean isCreate) {
        if (id == 2) {
            // Every argument from 3 to 15 is refreshed except 9, because isArgHidden always shows
            // 9 whatever the layout state is.
            refreshArgs(3, 4, 5, 10, 6, 7, 8, 11, 12, 13, 14, 15);
        }
        // Returns true for every id, not only for argument 2.
        return true;
    }

    @Override
    public boolean isArgHidden(int id) {
        // Arguments 0, 1, 2 and 9 are always visible.
        if (ResourceStrings.isAnyOf(Integer.valueOf(id), 0, 1, 2, 9)) {
            return false;
        }
        // Every other argument is shown only while the input's getTaskerLayoutNotNull() is true.
        // For example, argument 13 is hidden when it is false.
        return !getInput().getTaskerLayoutNotNull();
    }

    @Override
    public Map<Integer, Function1<String, Unit>> getWatcherMap() {
        return MapsKt.mapOf(new Pair<Integer, Function1<String, Unit>>(7, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String value) {
                // This runs on each text change of argument 7 and only asks the screen to
                // re-evaluate argument 11's visibility. The typed value is ignored.
                FlashEdit.this.getActionEdit().updateArgVisibility(new int[]{11});
                return Unit.INSTANCE;
            }
        }));
    }

    public FlashEdit(ActionEdit actionEdit, ActionBase<FlashInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
        Intrinsics.checkParameterIsNotNull(actionEdit, "actionEdit");
        Intrinsics.checkParameterIsNotNull(actionBase, "actionBase");
    }

    @Override
    protected ActionEditHelper2.ActionEntry[] getActionEntries() {
        // The entry attaches to argument 13 (position). Its function returns a Single that
        // produces the string to store.
        return new ActionEditHelper2.ActionEntry[]{new ActionEditHelper2.ActionEntry(13, false, new Function1<Integer, Single<String>>() {
            @Override
            public Single<String> invoke(Integer id) {
                // Each dialog is awaited with blockingGet, one after another, so every question
                // waits for the previous answer without blocking the caller's thread.
                return RxHelper.fromCallableInBackground(new Function0<String>() {
                    @Override
                    public String invoke() {
                        // Pick a position, then optionally one shared offset or separate x/y offsets
                        String positionResult = DialogRunner.dialogSingleChoiceEnumName((Activity) FlashEdit.this.getActionEdit(), R.string.pl_position, ToastPosition.class).blockingGet();
                        if (!DialogHelper.showYesNoDialog$default((Activity) FlashEdit.this.getActionEdit(), R.string.pl_position, R.string.want_to_set_an_offset_toast_position, 0, 8, null).blockingGet().isChecked()) {
                            // Declining an offset stores just the chosen position name.
                            return positionResult;
                        }
                        if (!DialogHelper.showYesNoDialog$default((Activity) FlashEdit.this.getActionEdit(), R.string.pl_position, R.string.use_different_x_y_offsets, 0, 8, null).blockingGet().isChecked()) {
                            String x = DialogHelper.showDialog$default((Activity) FlashEdit.this.getActionEdit(), R.string.offset, null, (LiteralTextSource) new PlainTextSource("28"), null, null, null, 116, null).blockingGet();
                            // One shared offset gives "<name>,<offset>", for example "<name>,28"
                            // when the prefilled 28 is kept.
                            return positionResult + "," + x;
                        }
                        String horizontalOffset = DialogHelper.showDialog$default((Activity) FlashEdit.this.getActionEdit(), R.string.pl_horizontal_offset, null, (LiteralTextSource) new PlainTextSource("28"), null, null, null, 116, null).blockingGet();
                        String verticalOffset = DialogHelper.showDialog$default((Activity) FlashEdit.this.getActionEdit(), R.string.pl_vertical_offset, null, (LiteralTextSource) new PlainTextSource("28"), null, null, null, 116, null).blockingGet();
                        // Separate offsets give "<name>,<x>,<y>", in horizontal-then-vertical
                        // order.
                        return positionResult + "," + horizontalOffset + "," + verticalOffset;
                    }
                });
            }
        }, 2, null)};
    }
}
