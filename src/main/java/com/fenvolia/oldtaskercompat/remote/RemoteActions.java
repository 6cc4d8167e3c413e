/*
 * Entry points for running Tasker actions on a remote device and for asking about remote support,
 * all routed through a shared companion. The static helpers forward directly: isInstalled goes to
 * isSupported, run to buildVariables, and isInstalledFor to isEnabled. The companion answers with
 * empty lists, empty strings, false or an empty VariableMap, and its store methods keep nothing.
 * Callers therefore see no remote entries and no support.
 */
package com.fenvolia.oldtaskercompat.remote;

import android.content.Context;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import net.ixletro.android.taskerm.TaskerAction;

public final class RemoteActions {
    public static final Companion companion = new Companion(null);

    public static final class Companion {

        /**
         * Neither title nor detail has a setter or constructor argument, so both stay null.
         */
        public static final class Pair {
            private String title;
            private String detail;

            public final String getDetail() {
                return this.detail;
            }

            public final String getTitle() {
                return this.title;
            }
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final VariableMap buildVariables(Context context, TaskerAction remoteAction, String remoteDevice, Map<String, String> map) {
            // Ignores all its inputs, the caller's variables included, and wraps an empty map.
            return new VariableMap(MapsKt.emptyMap());
        }

        public final List<String> getNames(Context context, boolean flag) {
            return CollectionsKt.emptyList();
        }

        public final List<Pair> getEntries(Context context, boolean flag) {
            return CollectionsKt.emptyList();
        }

        public final String getDefault() {
            return "";
        }

        public final void store(Context context, String value) {
        }

        public final void storeFlagged(Context context, String value, String otherValue, boolean flag) {
        }

        public final boolean isSupported(Context context) {
            return false;
        }

        public final String getSummary(Context context) {
            return "";
        }

        public final boolean isEnabled(Context context, String value) {
            return false;
        }

        public final String getStatus(Context context) {
            return "";
        }
    }

    public static final boolean isInstalled(Context context) {
        return companion.isSupported(context);
    }

    /**
     * Runs the action on the remote device and gives the variables it sets; with no remote
     * support installed it sets none.
     */
    public static final VariableMap run(Context context, TaskerAction remoteAction, String remoteDevice, Map<String, String> variables) {
        // The caller's variables are handed on unchanged as the map argument.
        return companion.buildVariables(context, remoteAction, remoteDevice, variables);
    }

    public static final boolean isInstalledFor(Context context, String value) {
        // Gives false for every value, because isEnabled ignores its arguments.
        return companion.isEnabled(context, value);
    }
}
