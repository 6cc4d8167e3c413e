package com.fenvolia.taskerm.helper;

import java.util.List;

import io.reactivex.Single;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Java entry to an edit helper's list pick (ActionEditHelper2.appendValueFromSelect): the user
 * picks one of items, and its value is appended to the text of argument field.
 */
public final class ArgValueSelector {
    private ArgValueSelector() {
    }

    /**
     * Bit i of mask set means value parameter i takes Kotlin's default: prefix (bit 3) the field's
     * text, separator (4) ",", allowCancel (5) true, transform (6) and also (7) none.
     */
    public static void selectValue(ActionEditHelper2<?, ?, ?> helper, List<? extends ActionEntryBase> items, int selectTitle, int field,
                                   HelperActivityActionEdit<?, ?, ?, ?, ?> helperActivityActionEdit, String prefix, String separator, boolean allowCancel,
                                   Function1<? super String, ? extends Single<String>> transform, Function1<? super String, Unit> also, int mask, Object marker) {
        helper.appendValueFromSelect(items, selectTitle, field, helperActivityActionEdit,
                (mask & 8) != 0 ? helper.getText(field) : prefix,
                (mask & 16) != 0 ? "," : separator,
                (mask & 32) != 0 || allowCancel,
                (mask & 64) != 0 ? null : transform,
                (mask & 128) != 0 ? null : also);
    }
}
