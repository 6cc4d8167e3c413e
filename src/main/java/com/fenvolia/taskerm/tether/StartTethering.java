/*
 * Default action name helper that always returns "startTethering".
 */
package com.fenvolia.taskerm.tether;

interface StartTethering extends NamedAction {
    public final class StartTetheringDefaults {
        public static String getActionName(StartTethering startTethering) {
            return "startTethering";
        }
    }
}
