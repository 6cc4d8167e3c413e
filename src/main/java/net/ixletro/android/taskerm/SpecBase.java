package net.ixletro.android.taskerm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What event and state specs have beyond a code and a key: the name resource, the category and
 * the arguments, given as groups of five values like ActionSpec's (type, label resource, spec
 * text, variable flag, mandatory flag).
 */
public abstract class SpecBase extends BaseSpec {
    public final int nameRes;
    public final int categoryCode;
    private final List<ActionSpec.ArgSpec> args;

    protected SpecBase(int code, int nameRes, int categoryCode, String key, Object... argValues) {
        super(code, key);
        this.nameRes = nameRes;
        this.categoryCode = categoryCode;
        List<ActionSpec.ArgSpec> list = new ArrayList<>();
        for (int i = 0; argValues != null && i + 4 < argValues.length; i += 5) {
            list.add(new ActionSpec.ArgSpec(((Number) argValues[i]).intValue(), ((Number) argValues[i + 1]).intValue(),
                    (String) argValues[i + 2], ((Number) argValues[i + 3]).intValue(), ((Number) argValues[i + 4]).intValue()));
        }
        this.args = Collections.unmodifiableList(list);
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getCategoryCode() {
        return categoryCode;
    }

    public List<ActionSpec.ArgSpec> getArgs() {
        return args;
    }

    /** The name from the key, e.g. "work_profile" gives "Work Profile"; fallback when there is no key. */
    static String nameFromKey(BaseSpec spec, String fallback) {
        if (spec == null || spec.name == null || spec.name.isEmpty()) return fallback;
        StringBuilder name = new StringBuilder();
        for (String word : spec.name.split("_")) {
            if (word.isEmpty()) continue;
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }
}
