package net.ixletro.android.taskerm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import com.fenvolia.taskerm.structuredoutput.StructureType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Task variables. A name is % plus a letter and letters, digits or _; a name without capitals is
 * local and lives in the running task's Bundle, a name with a capital is global and is kept in the
 * "globalvars" preferences. An array %arr is the variables %arr1, %arr2, ..., read in text as
 * %arr(2), %arr(1:3), %arr(>), %arr(<), %arr(#) (count) and %arr() (all, comma-joined).
 */
public final class ValueEvaluator {
    private static final String TAG = "ValueEvaluator";
    private static final String GLOBALS = "globalvars";
    private static final Pattern REFERENCE = Pattern.compile("%%?([A-Za-z][A-Za-z0-9_]*)(\\(([^()]*)\\))?");
    private static final Pattern NAME = Pattern.compile("%[A-Za-z][A-Za-z0-9_]*");
    private static final Pattern MATHS = Pattern.compile("[0-9.+\\-*/%() ]+");

    /** Built-in globals that the app itself keeps up to date, by id. */
    private static final Map<Integer, String> BUILT_IN = new TreeMap<>();

    static {
        BUILT_IN.put(60, "%MTRACK");
        BUILT_IN.put(76, "%SPEECH");
        BUILT_IN.put(92, "%VOICE");
    }

    private ValueEvaluator() {
    }

    public static boolean isValidName(String name) {
        return name != null && NAME.matcher(name).matches();
    }

    public static boolean isLocal(String name) {
        return name.equals(name.toLowerCase());
    }

    /** True when the text refers to no variable, so it is used as it stands. */
    public static boolean isLiteral(String value) {
        return value == null || !REFERENCE.matcher(value).find();
    }

    /** Every variable reference in the text, in order, e.g. "%a and %%b(2)" gives [%a, %%b(2)]. */
    public static List<String> getReferencedVars(String text) {
        List<String> result = new ArrayList<>();
        if (text == null) return result;
        Matcher matcher = REFERENCE.matcher(text);
        while (matcher.find()) result.add(matcher.group());
        return result;
    }

    /** The source of a task run, e.g. "qstile=Torch"; ExecuteService stores it in %caller1. */
    public static String createSource(String type, String name) {
        return name == null ? type : type + "=" + name;
    }

    private static SharedPreferences globals(Context context) {
        return context.getSharedPreferences(GLOBALS, Context.MODE_PRIVATE);
    }

    /** The value of one variable, or null when it isn't set. */
    public static String get(Context context, String name, Bundle vars) {
        if (isLocal(name)) return vars == null ? null : vars.getString(name);
        return globals(context).getString(name, null);
    }

    private static void put(Context context, String name, String value, Bundle vars) {
        if (isLocal(name)) {
            if (vars == null) {
                TaskerLog.warn(TAG, "no task to hold local variable " + name);
            } else if (value == null) {
                vars.remove(name);
            } else {
                vars.putString(name, value);
            }
        } else if (value == null) {
            globals(context).edit().remove(name).apply();
        } else {
            globals(context).edit().putString(name, value).apply();
        }
    }

    /** Names of all set variables that the name's scope holds: the Bundle's or the globals. */
    private static Collection<String> namesInScope(Context context, String name, Bundle vars) {
        if (isLocal(name)) return vars == null ? Collections.<String>emptySet() : new ArrayList<>(vars.keySet());
        return new ArrayList<>(globals(context).getAll().keySet());
    }

    /** Sets a variable that belongs to no task: a global one. */
    public static void setVariable(Context context, String name, String value, String source) {
        setVariable(context, name, value, false, null, source);
    }

    public static void setVariable(Context context, String name, String value, boolean evaluateName, Bundle vars, String source) {
        setVariable(context, name, value, evaluateName, vars, source, null, null, null, null);
    }

    /**
     * Sets name to value (null clears it). With evaluateName, variables inside the name are
     * replaced first, so "%item%index" can set %item3. The caller ids and task id go to the log
     * with the change; the structure type (null for plain text) is kept by StructureEvaluator.
     */
    public static void setVariable(Context context, String name, String value, boolean evaluateName, Bundle vars, String source,
                                   Object extra, Object[] callerIds, Integer taskId, StructureType structureType) {
        // The name's own leading reference stays; only references after it are replaced.
        if (evaluateName && name.length() > 1) name = name.charAt(0) + doReplacements(context, name.substring(1), false, false, true, false, null, vars);
        if (name.endsWith("()")) name = name.substring(0, name.length() - 2);
        if (!isValidName(name)) {
            TaskerLog.warn(TAG, source + ": invalid variable name " + name);
            return;
        }
        TaskerLog.debug(TAG, source + ": " + name + " = " + value + (taskId == null ? "" : " (task " + taskId + ")"));
        put(context, name, value, vars);
        StructureEvaluator.Companion.setStructureType(vars, name, structureType, context, value);
    }

    /** Same as setVariable with no structure type. */
    public static void evaluate(Context context, String name, String value, boolean evaluateName, Bundle vars, String source,
                                Object extra, Object[] callerIds, Integer taskId) {
        setVariable(context, name, value, evaluateName, vars, source, extra, callerIds, taskId, null);
    }

    /** The text with its variables replaced. */
    public static String evaluate(Context context, String text, Bundle vars) {
        return evaluate(context, text, false, vars);
    }

    /** The text with its variables replaced and, with doMaths, a plain sum worked out: "%a+2" with %a 3 gives "5". */
    public static String evaluate(Context context, String text, boolean doMaths, Bundle vars) {
        return doReplacements(context, text, doMaths, false, true, false, null, vars);
    }

    /** Global variables only; for texts that belong to no task. */
    public static String replaceVariables(Context context, String text) {
        return evaluate(context, text, null);
    }

    /**
     * Replaces each reference in the text with its value. recurse replaces references inside the
     * values too (one level); keepUnset leaves a reference that isn't set as it is (otherwise it becomes "");
     * uriEncode encodes each value for a URI; a JSON format escapes each value for a JSON string.
     */
    public static String doReplacements(Context context, String text, boolean doMaths, boolean recurse, boolean keepUnset,
                                        boolean uriEncode, StructuredData.Type format, Bundle vars) {
        if (text == null) return null;
        StringBuilder result = new StringBuilder();
        Matcher matcher = REFERENCE.matcher(text);
        int last = 0;
        while (matcher.find()) {
            String reference = matcher.group();
            int start = matcher.start();
            // "%%x" stands for a literal % followed by the value of %x.
            if (reference.startsWith("%%")) {
                start++;
                reference = reference.substring(1);
            }
            result.append(text, last, start);
            String value = readReference(context, reference, vars);
            if (value == null) {
                if (keepUnset) result.append(reference);
            } else {
                if (recurse && !isLiteral(value)) {
                    value = doReplacements(context, value, false, false, keepUnset, false, null, vars);
                }
                if (uriEncode) value = Uri.encode(value);
                if (format == StructuredData.Type.JSON) value = escapeJson(value);
                result.append(value);
            }
            last = matcher.end();
        }
        result.append(text.substring(last));
        String replaced = result.toString();
        return doMaths ? doMaths(replaced) : replaced;
    }

    private static String escapeJson(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
    }

    private static String doMaths(String text) {
        if (!MATHS.matcher(text).matches()) return text;
        try {
            Object result = new bsh.Interpreter().eval(text.replace("/", "/(double)"));
            if (result instanceof Double && !((Double) result).isInfinite() && ((Double) result) == Math.rint((Double) result)) {
                return String.valueOf(((Double) result).longValue());
            }
            return String.valueOf(result);
        } catch (Exception e) {
            TaskerLog.debug(TAG, "not a sum: " + text);
            return text;
        }
    }

    /** The value of one reference such as %a, %arr(2) or %arr(#), or null when it isn't set. */
    private static String readReference(Context context, String reference, Bundle vars) {
        Matcher matcher = REFERENCE.matcher(reference);
        if (!matcher.matches()) return null;
        String name = "%" + matcher.group(1);
        String index = matcher.group(3);
        if (index == null) return get(context, name, vars);
        List<String> values = getArray(context, name, vars);
        index = index.trim();
        if (index.equals("#")) return String.valueOf(values.size());
        if (values.isEmpty()) return null;
        if (index.isEmpty()) return join(values);
        if (index.equals(">")) return values.get(0);
        if (index.equals("<")) return values.get(values.size() - 1);
        try {
            int colon = index.indexOf(':');
            if (colon < 0) {
                int i = Integer.parseInt(index);
                return i >= 1 && i <= values.size() ? values.get(i - 1) : null;
            }
            int from = colon == 0 ? 1 : Integer.parseInt(index.substring(0, colon));
            int to = colon == index.length() - 1 ? values.size() : Integer.parseInt(index.substring(colon + 1));
            from = Math.max(from, 1);
            to = Math.min(to, values.size());
            return from > to ? null : join(values.subList(from - 1, to));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String join(List<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            if (sb.length() > 0) sb.append(',');
            sb.append(value);
        }
        return sb.toString();
    }

    /** The elements %arr1, %arr2, ... in index order; a gap in the numbers is skipped. */
    private static List<String> getArray(Context context, String name, Bundle vars) {
        TreeMap<Integer, String> elements = new TreeMap<>();
        for (String key : namesInScope(context, name, vars)) {
            if (key.length() > name.length() && key.startsWith(name)) {
                String number = key.substring(name.length());
                if (number.matches("[1-9][0-9]*")) {
                    String value = get(context, key, vars);
                    if (value != null) elements.put(Integer.valueOf(number), value);
                }
            }
        }
        return new ArrayList<>(elements.values());
    }

    private static String arrayName(String reference) {
        String name = reference.trim();
        if (name.endsWith("()")) name = name.substring(0, name.length() - 2);
        return name;
    }

    /**
     * The elements of the array that arrayRef names ("%arr" or "%arr()"); a reference to a
     * single variable gives its value split on commas. evaluateElements replaces variables in
     * each element; without keepEmpty, empty elements are left out.
     */
    public static List<String> getArrayValues(Context context, String arrayRef, boolean evaluateElements, boolean keepEmpty, Bundle vars) {
        List<String> result = new ArrayList<>();
        if (arrayRef == null) return result;
        String name = arrayName(arrayRef);
        List<String> values;
        if (isValidName(name)) {
            values = getArray(context, name, vars);
            if (values.isEmpty() && get(context, name, vars) != null) {
                values = split(get(context, name, vars));
            }
        } else {
            String text = doReplacements(context, arrayRef, false, false, false, false, null, vars);
            values = text.isEmpty() ? new ArrayList<String>() : split(text);
        }
        for (String value : values) {
            if (evaluateElements) value = evaluate(context, value, vars);
            if (keepEmpty || !value.isEmpty()) result.add(value);
        }
        return result;
    }

    private static List<String> split(String text) {
        List<String> result = new ArrayList<>();
        Collections.addAll(result, text.split(",", -1));
        return result;
    }

    /** Sets %name1.. to the values, after clearing the array's old elements. */
    public static void setArray(Context context, String name, List<String> values, Bundle vars) {
        name = arrayName(name);
        clearArray(context, name, vars);
        for (int i = 0; i < values.size(); i++) {
            put(context, name + (i + 1), values.get(i), vars);
        }
    }

    /** Clears every element %name1, %name2, ... of the array. */
    public static void clearArray(Context context, String name, Bundle vars) {
        name = arrayName(name);
        for (String key : namesInScope(context, name, vars)) {
            if (key.length() > name.length() && key.startsWith(name) && key.substring(name.length()).matches("[0-9]+")) {
                put(context, key, null, vars);
            }
        }
    }

    /**
     * Clears the variable, or with pattern every variable whose name matches it (* matches any
     * text). Local names are cleared from the task unless globalOnly is set.
     */
    public static void clearVariable(Context context, String name, boolean pattern, boolean globalOnly, Bundle vars) {
        name = arrayName(name);
        if (!pattern) {
            if (!(globalOnly && isLocal(name))) put(context, name, null, vars);
            return;
        }
        String regex = Pattern.quote(name).replace("*", "\\E.*\\Q");
        List<String> names = new ArrayList<>(globals(context).getAll().keySet());
        if (!globalOnly && vars != null) names.addAll(vars.keySet());
        for (String key : names) {
            if (key.startsWith("%") && key.matches(regex)) put(context, key, null, vars);
        }
    }

    /** Value of a single reference (e.g. %name, %arr(2), %arr(#)), or the reference itself when it isn't set. */
    public static String getVariableValue(Context context, String reference, Bundle vars) {
        String value = readReference(context, reference, vars);
        return value == null ? reference : value;
    }

    public static String getBuiltInName(int id) {
        return BUILT_IN.get(id);
    }

    /** Built-in values are always kept up to date. */
    public static boolean isEnabled(int id) {
        return BUILT_IN.containsKey(id);
    }

    public static String getValue(Context context, int id) {
        return get(context, BUILT_IN.get(id), null);
    }

    public static void setStatusText(Context context, int id, String text) {
        put(context, BUILT_IN.get(id), text, null);
    }

    public static void clearStatusText(Context context, int id) {
        put(context, BUILT_IN.get(id), null, null);
    }

    /** No result: the built-in value is cleared. */
    public static void handleVoiceResult(Context context, int id) {
        clearStatusText(context, id);
    }

    public static void handleVoiceResult(Context context, int id, String result) {
        setStatusText(context, id, result);
    }

    /** Puts the variable names for the action editor: locals under "lvars", globals under "gvars", each sorted. */
    public static void putVariables(Intent intent, ArrayList<String> names, Collection<String> known) {
        ArrayList<String> locals = new ArrayList<>();
        ArrayList<String> globalNames = new ArrayList<>();
        for (String name : names) {
            if (isValidName(name)) (isLocal(name) ? locals : globalNames).add(name);
        }
        Collections.sort(locals);
        Collections.sort(globalNames);
        intent.putStringArrayListExtra("lvars", locals);
        intent.putStringArrayListExtra("gvars", globalNames);
    }
}
