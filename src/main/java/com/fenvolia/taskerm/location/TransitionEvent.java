/*
 * Wraps an activity-recognition transition together with its intent and an entering flag, and
 * resolves the matching ActivityType once in the constructor for use in log lines.
 */
package com.fenvolia.taskerm.location;

import android.content.Intent;

import com.google.android.gms.location.ActivityTransitionEvent;

import net.ixletro.android.taskerm.TaskerLog;

public final class TransitionEvent {
    private final ActivityTransitionEvent transition;
    private final Intent intent;
    private final boolean entering;
    private final ActivityType activityType;

    public TransitionEvent(ActivityTransitionEvent transition, Intent intent, boolean entering) {
        this.transition = transition;
        this.intent = intent;
        this.entering = entering;

        // Linear search for the first ActivityType whose id equals the event's activity type; an
        // unknown id makes construction fail with a RuntimeException, so every instance built has
        // a non-null activityType.
        ActivityType mType = null;
        ActivityType[] types = ActivityType.values();
        int length = types.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            ActivityType type = types[i];
            if ((type.getId() == transition.getActivityType() ? (char) 1 : 0) != 0) {
                mType = type;
                break;
            }
            i++;
        }
        if (mType != null) {
            this.activityType = mType;
        } else {
            throw new RuntimeException("Invalid activity type " + transition.getActivityType());
        }
    }

    public final boolean isEntered() {
        // Transition type 0 counts as entered, and any other value is logged as exited.
        return transition.getTransitionType() == 0;
    }

    public final void logTransition(String typeOfUpdate) {
        TaskerLog.log("PhysicalStuff", "Received " + typeOfUpdate + ": " + (isEntered() ? "entered" : "exited") + ' ' + this.activityType);
    }
}
