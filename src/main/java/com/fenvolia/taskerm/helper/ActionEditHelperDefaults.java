package com.fenvolia.taskerm.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.ixletro.android.taskerm.TipHelper;

/**
 * The Java side of ActionEditHelper2: the `$default` entry points that Java edit helpers call on
 * it (javac can't call Kotlin's synthetic ones, and a Kotlin companion would capture `this` in
 * the helpers' `object : ActionEditHelper<X>(edit, this)`). Bit i of mask set means value
 * parameter i takes its default.
 */
public abstract class ActionEditHelperDefaults {

    /** Shows the dialog and hands its result to consumer (default none). */
    public static <T> void okPrompt$default(ActionEditHelper2<?, ?, ?> helper, Single<T> dialog, Consumer<T> consumer, int mask, Object marker) {
        helper.subscribeWithHasHargsEdit(dialog, (mask & 2) != 0 ? null : consumer);
    }

    /** Shows textRes in an OK prompt; flags as for TipHelper (default 0: every time). */
    public static boolean okPrompt$default(ActionEditHelper2<?, ?, ?> helper, int textRes, int flags, int mask, Object marker) {
        return TipHelper.show((Context) helper.getHasArgsEdit(), TipHelper.TYPE_TIP, textRes, (mask & 2) != 0 ? 0 : flags);
    }

    public static <T> void showDialog(ActionEditHelper2<?, ?, ?> helper, Single<T> dialog, Consumer<T> consumer, int mask, Object marker) {
        okPrompt$default(helper, dialog, consumer, mask, marker);
    }

    /**
     * Lets the user tick any of items (a NamedValue is stored by its label, anything else by its
     * text) and writes the ticked ones, joined by separator (default ","), into argument field.
     * The values in selected (default: the field's text) start ticked.
     */
    public static void showMultiChoiceDialog$default(ActionEditHelper2<?, ?, ?> helper, List<?> items, int titleRes, int field,
                                                      HelperActivityActionEdit<?, ?, ?, ?, ?> helperActivityActionEdit, String selected, String separator,
                                                      boolean allowCancel, Function1<? super String, String> transform, Function1<? super String, Unit> also,
                                                      int mask, Object marker) {
        final String sep = (mask & 32) != 0 || separator == null ? "," : separator;
        String current = (mask & 16) != 0 || selected == null ? helper.getText(field) : selected;
        Set<String> currentValues = new HashSet<>();
        if (current != null) {
            for (String value : current.split(java.util.regex.Pattern.quote(sep))) currentValues.add(value.trim());
        }
        final List<String> values = new ArrayList<>();
        String[] labels = new String[items.size()];
        final boolean[] checked = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            values.add(item instanceof NamedValue ? ((NamedValue) item).getLabel() : String.valueOf(item));
            labels[i] = String.valueOf(item);
            checked[i] = currentValues.contains(values.get(i));
        }
        final Function1<? super String, String> transformToUse = (mask & 128) != 0 ? null : transform;
        final Function1<? super String, Unit> alsoToUse = (mask & 256) != 0 ? null : also;
        new AlertDialog.Builder((Activity) helper.getHasArgsEdit())
                .setTitle(titleRes)
                .setMultiChoiceItems(labels, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setCancelable((mask & 64) != 0 || allowCancel)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    List<String> ticked = new ArrayList<>();
                    for (int i = 0; i < values.size(); i++) if (checked[i]) ticked.add(values.get(i));
                    String text = String.join(sep, ticked);
                    String result = transformToUse == null ? text : transformToUse.invoke(text);
                    helper.setText(field, result);
                    if (alsoToUse != null) alsoToUse.invoke(result);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
