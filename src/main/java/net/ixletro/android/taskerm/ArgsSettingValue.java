/*
 * Collects text for arguments by number, keeps them in insertion order and lets put calls chain,
 * with a repeated number replacing its text.
 */
package net.ixletro.android.taskerm;

import java.util.LinkedHashMap;
import java.util.Map;

/** Text values to give arguments, by argument number. */
public class ArgsSettingValue {
    private final Map<Integer, String> values = new LinkedHashMap<>();

    public ArgsSettingValue put(int argNo, String value) {
        values.put(argNo, value);
        return this;
    }

    public Map<Integer, String> getValues() {
        return values;
    }
}
