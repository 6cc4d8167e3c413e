/*
 * Default action name helper that always returns "stopTethering".
 */
package com.fenvolia.taskerm.tether;

interface StopTethering extends NamedAction {
    public final class StopTetheringDefaults {
        public static String getActionName(StopTethering stopTethering) {
            return "stopTethering";
        }
    }
}
