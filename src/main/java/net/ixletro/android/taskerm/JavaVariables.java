package net.ixletro.android.taskerm;

import java.util.Map;

/**
 * The Java objects that Java code actions keep between runs: the global store, and the lists of
 * object names that the edit screen offers.
 */
public final class JavaVariables {
    public static final JavaVariableStore globalVariables = new JavaVariableStore();

    private JavaVariables() {
    }

    /** Each object as "name type" (type left out when unknown); null when there is none. */
    public static String[] toArray(Map<String, String> namesToTypes) {
        if (namesToTypes.isEmpty()) return null;
        String[] result = new String[namesToTypes.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : namesToTypes.entrySet()) {
            result[i++] = entry.getValue() == null ? entry.getKey() : entry.getKey() + " " + entry.getValue();
        }
        return result;
    }
}
