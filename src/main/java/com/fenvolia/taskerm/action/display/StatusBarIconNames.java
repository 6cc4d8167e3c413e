package com.fenvolia.taskerm.action.display;

import com.fenvolia.taskerm.util.StringUtils;

/** Display names of the status bar icon ids that StatusBarIconsEdit offers. */
final class StatusBarIconNames {
    private StatusBarIconNames() {
    }

    /**
     * Turns an icon id into a readable name: the part after the last dot (for ids such as
     * "com.samsung.rcs"), words split at "_" and each capitalised, e.g. "data_saver" gives
     * "Data Saver" (StringUtils.toReadableName).
     */
    static String fromId(String id) {
        return StringUtils.toReadableName(id.substring(id.lastIndexOf('.') + 1));
    }
}
