package net.ixletro.android.taskerm;

import android.content.Context;
import android.os.Bundle;

/** Variable replacement in texts that profiles configure, and whether a built-in value is in use. */
public final class IntentFactory {
    private IntentFactory() {
    }

    /** The text with its variables replaced, from vars first when given. */
    public static String replaceVariables(Context context, String text, Bundle vars) {
        return ValueEvaluator.evaluate(context, text, vars);
    }

    /** Whether the built-in value with this id (e.g. 60, the music track) is kept up to date. */
    public static boolean isSet(int builtInId) {
        return ValueEvaluator.isEnabled(builtInId);
    }
}
