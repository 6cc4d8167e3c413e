package com.fenvolia.taskerm.util;

import java.util.ArrayList;

/**
 * The app versions that brought in or last changed each action, event or state, by code: one
 * list per kind. An entry's version info holds the version it was given and, where one is set,
 * the version that should be shown instead.
 */
public final class EntityVersionList extends ArrayList<EntityVersionList.Entry> {
    private static final EntityVersionList ACTIONS = new EntityVersionList();
    private static final EntityVersionList EVENTS = new EntityVersionList();
    private static final EntityVersionList STATES = new EntityVersionList();

    public static final class VersionInfo {
        private final String value;
        private final String preferredValue;

        public VersionInfo(String value, String preferredValue) {
            this.value = value;
            this.preferredValue = preferredValue;
        }

        public String getValue() {
            return value;
        }

        public String getPreferredValue() {
            return preferredValue;
        }
    }

    public static final class Entry {
        private final int code;
        private final VersionInfo versionInfo;

        public Entry(int code, VersionInfo versionInfo) {
            this.code = code;
            this.versionInfo = versionInfo;
        }

        public int getCode() {
            return code;
        }

        public VersionInfo getVersionInfo() {
            return versionInfo;
        }
    }

    public static EntityVersionList forActions() {
        return ACTIONS;
    }

    public static EntityVersionList forEvents() {
        return EVENTS;
    }

    public static EntityVersionList forStates() {
        return STATES;
    }
}
