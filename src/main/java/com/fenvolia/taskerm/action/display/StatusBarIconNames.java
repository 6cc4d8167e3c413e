package com.fenvolia.taskerm.action.display;

import java.util.Locale;

/** Display names of the status bar icon ids that StatusBarIconsEdit offers. */
final class StatusBarIconNames {
    private StatusBarIconNames() {
    }

    /**
     * Turns an icon id into a readable name: the part after the last dot (for ids such as
     * "com.samsung.rcs"), words split at "_" and each capitalised, e.g. "data_saver" gives
     * "Data Saver".
     */
    static String fromId(String id) {
        String name = id.substring(id.lastIndexOf('.') + 1);
        StringBuilder builder = new StringBuilder();
        for (String word : name.split("_")) {
            if (word.isEmpty()) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1));
        }
        return builder.toString();
    }
}
