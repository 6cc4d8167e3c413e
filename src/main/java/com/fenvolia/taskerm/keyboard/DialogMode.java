package com.fenvolia.taskerm.keyboard;

import android.content.Context;

import net.ixletro.android.taskerm.R;

/**
 * The keyboard functions the user can pick from, each with the action that carries it out.
 */
final class DialogMode {
    private DialogMode() {
    }

    static final class KeyboardFunctionStore {
        private KeyboardFunctionStore() {
        }

        /** Every keyboard function, with its name in the language of context. */
        static KeyboardFunctionList getAll(Context context) {
            return new KeyboardFunctionList(context,
                    askingValue(context, "type", TextPrefixAction.class, R.string.keyboard_function_type),
                    askingValue(context, "delete", TextEntryAction.class, R.string.keyboard_function_delete),
                    askingValue(context, "select", TextTargetAction.class, R.string.keyboard_function_select),
                    askingValue(context, "selectfirst", TextCommandAction.class, R.string.keyboard_function_select_first),
                    askingValue(context, "selectregex", TextContainsAction.class, R.string.keyboard_function_select_regex),
                    askingValue(context, "selectrange", PairCommandAction.class, R.string.keyboard_function_select_range),
                    withoutValue(context, "selectall", FlagCheckAction.class, R.string.keyboard_function_select_all),
                    askingValue(context, "cursor", NumericTextAction.class, R.string.keyboard_function_cursor),
                    withoutValue(context, "clearcomposing", StateCheckAction.class, R.string.keyboard_function_clear_composing),
                    askingValue(context, "wait", DelayAction.class, R.string.keyboard_function_wait));
        }

        /** A function whose value the user types in a dialog titled with its name. */
        private static KeyboardFunction askingValue(Context context, String name, Class<? extends TextInputAction> action, int prettyNameRes) {
            // Mask 8 leaves the value getter at its default, the dialog.
            return new KeyboardFunction(name, action, context.getString(prettyNameRes), null, 8, null);
        }

        /** A function that takes no value. */
        private static KeyboardFunction withoutValue(Context context, String name, Class<? extends TextInputAction> action, int prettyNameRes) {
            KeyboardFunction function = askingValue(context, name, action, prettyNameRes);
            function.useDefaultValueGetter();
            return function;
        }
    }
}
