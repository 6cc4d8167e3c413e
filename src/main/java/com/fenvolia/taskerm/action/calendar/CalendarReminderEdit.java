/*
 * Drives the editor screen of the calendar reminder action in the same way as the event editor. It
 * offers enum pickers for arguments 1 and 5 and applies visibility rules keyed on the operation
 * that CalendarHelper.getOperation reads from the current arguments. A callback on argument 1
 * re-enables every operation-dependent argument, so isArgVisible can then hide the ones that do
 * not apply.
 */
package com.fenvolia.taskerm.action.calendar;

import android.app.Activity;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.dialog.DialogRunner;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper.EnumLabelFormatter;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper.EnumAlwaysValid;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper.ActionEditEnumFormatter;
import com.fenvolia.taskerm.helper.ActionEditHelper2.ActionEntry;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.StringUtils;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.Arrays;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.TuplesKt;

import net.ixletro.android.taskerm.ActionEdit;

public final class CalendarReminderEdit extends ActionEditHelper<CalendarReminderInput> {
    public CalendarReminderEdit(ActionEdit actionEdit, ActionBase<CalendarReminderInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
        Intrinsics.checkParameterIsNotNull(actionEdit, "actionEdit");
        Intrinsics.checkParameterIsNotNull(actionBase, "actionBase");
    }

    @Override
    protected ActionEntry[] buildInputs() {
        return new ActionEntry[] {
                new ActionEntry(1, false, new Function1<Integer, Single<String>>() {
                    @Override
                    public final Single<String> invoke(Integer i) {
                        ActionEditHelper helper = CalendarReminderEdit.this;
                        String title = helper.getArgTitle(1);
                        Activity activity = (Activity) helper.getActionEdit();
                        return DialogRunner.pickEnum(activity, StringUtils.toTextSource(title).getValue(), CalendarOperation.class,
                                EnumLabelFormatter.INSTANCE, EnumAlwaysValid.INSTANCE)
                                .map((Function) new ActionEditEnumFormatter<>(helper, false, 1));
                    }
                }, 2, null),
                new ActionEntry(5, false, new Function1<Integer, Single<String>>() {
                    @Override
                    public final Single<String> invoke(Integer i) {
                        ActionEditHelper helper = CalendarReminderEdit.this;
                        String title = helper.getArgTitle(1);
                        Activity activity = (Activity) helper.getActionEdit();
                        return DialogRunner.pickEnum(activity, StringUtils.toTextSource(title).getValue(), CalendarReminderChoice.class,
                                EnumLabelFormatter.INSTANCE, EnumAlwaysValid.INSTANCE)
                                .map((Function) new ActionEditEnumFormatter<>(helper, false, 1));
                    }
                }, 2, null)
        };
    }

    @Override
    public Boolean isArgVisible(int i) {
        CalendarOperation operation = CalendarHelper.getOperation(getArgs());
        boolean result = true;
        boolean isNone = operation == null;
        // Argument 3 is tested before the list lookup, so its Add rule wins if the list also holds
        // 3.
        if (i == 3) {
            if (!isNone && !ResourceStrings.isAnyOf(operation, new Object[]{CalendarOperation.Add})) result = false;
            return result;
        } else if (ArraysKt.contains(CalendarHelper.getArgs(), Integer.valueOf(i))) {
            if (!isNone && !ResourceStrings.isAnyOf(operation, new Object[]{CalendarOperation.Delete})) result = false;
            return result;
        } else {
            return super.isArgVisible(i);
        }
    }

    @Override
    public Map<Integer, Function1<String, Unit>> getArgActions() {
        return MapsKt.mapOf(TuplesKt.to(1, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                CalendarReminderEdit edit = CalendarReminderEdit.this;
                // Builds 3 followed by every CalendarHelper number, exactly the arguments
                // isArgVisible ties to the operation, so changing the operation re-enables them
                // all before the new visibility rules are applied.
                int[] argNumbers = ArraysKt.toIntArray(
                        ArraysKt.plus(new Integer[]{3}, CalendarHelper.getArgs())
                );
                edit.enableArgs(Arrays.copyOf(argNumbers, argNumbers.length));
                return Unit.INSTANCE;
            }
        }));
    }
}
