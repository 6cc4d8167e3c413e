/*
 * Drives the editor screen of the calendar event action. It supplies enum pickers for arguments 1
 * and 11, decides which arguments are shown from the operation held in the current arguments, and
 * re-enables dependent arguments through callbacks on arguments 1 and 6. A picked operation is
 * written back through ActionEditEnumFormatter. The callback for argument 1 then re-enables 3, 2
 * and the CalendarArgs numbers. isArgVisible reads the operation again through CalendarQuery.query
 * to hide the ones that do not apply, so visibility depends on getArgs() holding the latest
 * operation each time it is asked.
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

public final class CalendarEdit extends ActionEditHelper<CalendarEventInput> {
    public CalendarEdit(ActionEdit actionEdit, ActionBase<CalendarEventInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
        Intrinsics.checkParameterIsNotNull(actionEdit, "actionEdit");
        Intrinsics.checkParameterIsNotNull(actionBase, "actionBase");
    }

    @Override
    protected ActionEntry[] buildInputs() {
        return new ActionEntry[]{new ActionEntry(1, false, new Function1<Integer, Single<String>>() {
            @Override
            public final Single<String> invoke(Integer i) {
                ActionEditHelper helper = CalendarEdit.this;
                String title = helper.getArgTitle(1);
                Activity activity = (Activity) helper.getActionEdit();
                return DialogRunner.pickEnum(activity, StringUtils.toTextSource(title).getValue(), CalendarOperation.class,
                        EnumLabelFormatter.INSTANCE, EnumAlwaysValid.INSTANCE)
                        .map((Function) new ActionEditEnumFormatter<>(helper, false, 1));
            }
        }, 2, null), new ActionEntry(11, false, new Function1<Integer, Single<String>>() {
            @Override
            public final Single<String> invoke(Integer i) {
                ActionEditHelper helper = CalendarEdit.this;
                String title = helper.getArgTitle(1);
                Activity activity = (Activity) helper.getActionEdit();
                return DialogRunner.pickEnum(activity, StringUtils.toTextSource(title).getValue(), CalendarEventChoice.class,
                        EnumLabelFormatter.INSTANCE, EnumAlwaysValid.INSTANCE)
                        .map((Function) new ActionEditEnumFormatter<>(helper, false, 1));
            }
        }, 2, null)};
    }

    @Override
    public Boolean isArgVisible(int i) {
        CalendarEventInput args = getArgs();
        CalendarOperation operation = CalendarQuery.query(args);
        boolean result = true;
        boolean isNone = operation == null;
        boolean isAdd = operation == CalendarOperation.Add;
        boolean isUpdate = operation == CalendarOperation.Update;
        boolean isAllDay = Intrinsics.areEqual(args.getAllDayBoolean(), Boolean.valueOf(true));
        // The checks for 3, 7 and 2 run before the CalendarArgs lookup, so their rules win even if
        // those numbers also appear in that list.
        if (i == 3) {
            if (!isNone && !isAdd) {
                result = false;
            }
            return result;
        } else if (i == 7) {
            if (!isNone && operation != CalendarOperation.Delete) {
                result = false;
            }
            return result;
        } else if (i == 2) {
            if (!isNone && operation != CalendarOperation.Delete && !isUpdate) {
                result = false;
            }
            return result;
        } else if (ArraysKt.contains(CalendarArgs.getArgs(), Integer.valueOf(i))) {
            if (!isNone && operation != CalendarOperation.Delete) {
                result = false;
            }
            return result;
        } else {
            return super.isArgVisible(i);
        }
    }

    @Override
    public Map<Integer, Function1<String, Unit>> getArgActions() {
        return MapsKt.mapOf(
                TuplesKt.to(1, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String s) {
                        CalendarEdit edit = CalendarEdit.this;
                        // Collects 3, then every CalendarArgs number, then 2, which are the
                        // arguments isArgVisible ties to the operation; argument 7 is handled by
                        // the entry for 6 instead.
                        int[] argNumbers = ArraysKt.toIntArray(
                                ArraysKt.plus(
                                        ArraysKt.plus(new Integer[]{3}, CalendarArgs.getArgs()),
                                        Integer.valueOf(2)
                                )
                        );
                        edit.enableArgs(Arrays.copyOf(argNumbers, argNumbers.length));
                        return Unit.INSTANCE;
                    }
                }),
                TuplesKt.to(6, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String s) {
                        // Argument 7, which isArgVisible shows only for Delete or no operation, is
                        // re-enabled from the callback for argument 6.
                        CalendarEdit.this.enableArgs(new int[]{7});
                        return Unit.INSTANCE;
                    }
                })
        );
    }
}
