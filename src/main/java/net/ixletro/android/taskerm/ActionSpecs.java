package net.ixletro.android.taskerm;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionCatalogKt;
import com.fenvolia.taskerm.securesettings.SecureSettingType;

import java.util.Map;
import java.util.TreeMap;

/** The specs of all known actions, by code, and the names derived from them. */
public final class ActionSpecs {
    private static final Map<Integer, ActionSpec> SPECS = new TreeMap<>();

    private ActionSpecs() {
    }

    static synchronized void register(ActionSpec spec) {
        SPECS.put(spec.code, spec);
    }

    /** The action's spec; a code not registered yet builds the catalogue, whose entries register theirs. */
    public static ActionSpec get(int code) {
        synchronized (ActionSpecs.class) {
            if (SPECS.containsKey(code)) return SPECS.get(code);
        }
        ActionCatalogKt.getAllActions();
        synchronized (ActionSpecs.class) {
            return SPECS.get(code);
        }
    }

    /** All specs: the catalogue's entries register theirs when it is first built. */
    public static ActionSpec[] getSpecs() {
        ActionCatalogKt.getAllActions();
        synchronized (ActionSpecs.class) {
            return SPECS.values().toArray(new ActionSpec[0]);
        }
    }

    /** The action's name from its key, e.g. "airplane_radios" gives "Airplane Radios". */
    public static String getActionName(int code) {
        ActionSpec spec = get(code);
        if (spec == null || spec.name == null || spec.name.isEmpty()) return "Action " + code;
        StringBuilder name = new StringBuilder();
        for (String word : spec.name.split("_")) {
            if (word.isEmpty()) continue;
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }

    public static String getActionNameByCode(int code) {
        return getActionName(code);
    }

    public static String getDisplayNameByCode(int code) {
        return getActionName(code);
    }

    /** The position of the action in the code-ordered list, or null when the code is unknown. */
    public static Integer getActionIdByCode(int code) {
        int index = 0;
        for (ActionSpec known : getSpecs()) {
            if (known.code == code) return index;
            index++;
        }
        return null;
    }

    /** The name resource of the action at position id of the code-ordered list. */
    public static Integer getResourceById(int id) {
        ActionSpec[] specs = getSpecs();
        return id >= 0 && id < specs.length ? specs[id].nameRes : null;
    }

    public static int getCatCodeByActionCode(int code) {
        ActionSpec spec = get(code);
        return spec == null ? -1 : spec.categoryCode;
    }

    /** The text of an argument label of the action. */
    public static String getLabel(Resources resources, int actionCode, int labelRes) {
        return resources.getString(labelRes);
    }

    /** One line for the running-actions list, e.g. "Flash (12): hello". */
    public static String describeAction(Context context, TaskerAction action, Bundle taskVars, int executionId) {
        StringBuilder text = new StringBuilder(action.getDisplayName()).append(" (").append(executionId).append(')');
        if (action.argCount() > 0) {
            String first = action.getArgAt(0).getValue(context, taskVars);
            if (!first.isEmpty()) text.append(": ").append(first);
        }
        return text.toString();
    }

    /**
     * The settings table that the type argument of a Custom Setting action or state names: 0 is
     * Global, 1 Secure and 2 System. Any other number gives Global, the first choice.
     */
    public static SecureSettingType secureSettingType(int type) {
        SecureSettingType[] types = SecureSettingType.values();
        return type >= 0 && type < types.length ? types[type] : SecureSettingType.Global;
    }
}
