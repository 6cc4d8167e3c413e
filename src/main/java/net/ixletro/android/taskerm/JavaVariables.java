package net.ixletro.android.taskerm;

import android.content.Context;
import android.os.Bundle;

import com.fenvolia.taskerm.structuredoutput.StructureType;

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

    /**
     * Stores what a Java code script hands back under name. A %name sets that Tasker variable (in
     * taskVars when local) to the value's text, structured as structureType; any other name keeps
     * the object itself: in the task's localStore when the name is all lowercase and there is one,
     * else in the global store. type is the value's class as getValueType gives it (String for a
     * %name).
     */
    public static void setVariable(Context context, String name, Class<?> type, Object value, JavaVariableStore localStore,
                                   Bundle taskVars, Task task, StructureType structureType) {
        if (type == String.class && name.startsWith("%")) {
            ValueEvaluator.setVariable(context, name, value == null ? null : value.toString(), false, taskVars, "Java Code",
                    null, null, task == null ? null : task.getId(), structureType);
        } else if (localStore != null && ValueEvaluator.isLocal(name)) {
            localStore.put(name, value);
        } else {
            globalVariables.put(name, value);
        }
    }

    /** setVariable with the value kept as plain text when it goes to a Tasker variable. */
    public static void storeJavaVariable(Context context, String name, Class<?> type, Object value, JavaVariableStore localStore,
                                         Bundle taskVars, Task task) {
        setVariable(context, name, type, value, localStore, taskVars, task, null);
    }
}
