package net.ixletro.android.taskerm;

import android.content.Context;
import android.os.Bundle;

import com.fenvolia.taskerm.json.JsonStructure;
import com.fenvolia.taskerm.structuredoutput.JsonSmartSearchPrefs;
import com.fenvolia.taskerm.structuredoutput.StructureType;
import com.fenvolia.taskerm.structuredoutput.StructureTypePrefs;
import com.fenvolia.taskerm.util.StructureParser;

import java.util.List;

import kotlin.Pair;

/**
 * Which variables hold structured data (JSON, HTML/XML, CSV) and reading values out of them. The
 * type of a local variable is kept in its task's Bundle, that of a global one in
 * StructureTypePrefs; Auto means the type is found from the value when it is read.
 */
public final class StructureEvaluator {
    public static final Companion Companion = new Companion();
    public static final Companion INSTANCE = Companion;

    /** Key of the Bundle, inside a task's variables, that maps local variable names to type ordinals. */
    static final String LOCAL_TYPES = "net.ixletro.android.tasker.STRUCTURE_TYPES";

    private StructureEvaluator() {
    }

    // A name without capitals is local to its task, as in ValueEvaluator.
    private static boolean isLocal(String name) {
        return name.equals(name.toLowerCase());
    }

    public static final class Companion {
        private Companion() {
        }

        /** The type whose parser first accepts the text, or null for plain text. */
        public StructureType detectType(String text) {
            Pair<StructureType, StructureParser> parsed = StructureType.Companion.parse(text);
            return parsed == null ? null : parsed.getFirst();
        }

        /**
         * Marks the variable name as holding type (null clears the mark). Names that aren't
         * variables are skipped. With Auto, a value (by default the name's value in vars) that
         * isn't structured clears the mark instead. Global names need the context.
         */
        public void setStructureType(Bundle vars, String name, StructureType type, Context context, String value) {
            if (name == null || !name.startsWith("%")) {
                return;
            }
            if (value == null && vars != null) {
                value = vars.getString(name);
            }
            if (type == StructureType.Auto && value != null && detectType(value) == null) {
                type = null;
            }
            if (!isLocal(name)) {
                if (context != null) StructureTypePrefs.INSTANCE.setStructureType(context, name, type);
                return;
            }
            if (vars == null) {
                return;
            }
            Bundle types = vars.getBundle(LOCAL_TYPES);
            if (types == null) {
                types = new Bundle();
                vars.putBundle(LOCAL_TYPES, types);
            }
            if (type == null) types.remove(name);
            else types.putInt(name, type.ordinal());
        }

        // Mask bit 8: no context; bit 16: the value is read from vars.
        public static void setStructureType(Object receiver, Bundle vars, String name, StructureType type, Context context, String value, int mask, Object marker) {
            Companion.setStructureType(vars, name, type, (mask & 8) != 0 ? null : context, (mask & 16) != 0 ? null : value);
        }

        public static void apply$default(Object receiver, Bundle vars, String name, StructureType type, Context context, String value, int mask, Object marker) {
            setStructureType(receiver, vars, name, type, context, value, mask, marker);
        }

        public static void applyStructure$default(Object receiver, Bundle vars, String name, StructureType type, Context context, String value, int mask, Object marker) {
            setStructureType(receiver, vars, name, type, context, value, mask, marker);
        }

        /** The type marked for a variable, or null when it holds plain text. */
        public StructureType getStructureType(Context context, String name, Bundle vars) {
            if (!isLocal(name)) {
                return StructureTypePrefs.INSTANCE.getStructureType(context, name);
            }
            Bundle types = vars == null ? null : vars.getBundle(LOCAL_TYPES);
            return types == null || !types.containsKey(name) ? null : StructureType.values()[types.getInt(name)];
        }

        /**
         * The values at path (e.g. "items.name") in the value of a structured variable; null when
         * the variable isn't marked as structured or its value doesn't parse as its type. A JSON
         * path is searched for anywhere in the tree when smart search is on for the variable.
         */
        public List<String> readValues(Context context, String name, String value, String path, Bundle vars) {
            StructureType type = getStructureType(context, name, vars);
            if (type == null || type == StructureType.None || value == null) {
                return null;
            }
            StructureParser parser;
            try {
                if (type == StructureType.Auto) {
                    Pair<StructureType, StructureParser> parsed = StructureType.Companion.parse(value);
                    if (parsed == null) return null;
                    parser = parsed.getSecond();
                } else {
                    parser = type.getSpecificParserGetter().invoke(value);
                }
            } catch (RuntimeException e) {
                return null;
            }
            if (parser instanceof JsonStructure) {
                return ((JsonStructure) parser).getValues(path, JsonSmartSearchPrefs.INSTANCE.isSmartSearchEnabled(context, name));
            }
            return parser.getValues(path);
        }
    }
}
