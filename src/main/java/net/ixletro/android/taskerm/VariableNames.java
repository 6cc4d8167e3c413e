package net.ixletro.android.taskerm;

/**
 * Output variable names under a prefix the user chose: %data with prefix "http" is %http_data.
 */
public final class VariableNames {
    private VariableNames() {
    }

    public static String addPrefix(String name, String prefix) {
        if (prefix == null || prefix.isEmpty()) return name;
        String bare = name.startsWith("%") ? name.substring(1) : name;
        String barePrefix = prefix.startsWith("%") ? prefix.substring(1) : prefix;
        return "%" + barePrefix + "_" + bare;
    }
}
