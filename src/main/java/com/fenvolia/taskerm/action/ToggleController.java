/*
 * Contract for reading and changing one kind of on/off state. isToggled reports the current value.
 * ToggleExecute calls waitForToggleState to make the change and report the result. waitForState
 * returns a Completable that waits until isToggled matches the wanted value. The default bodies
 * are in ToggleControllerDefaults: DefaultImpls forwards to them, and the $default variant fills
 * in omitted timing arguments from a bit mask before calling the controller's own waitForState.
 */
package com.fenvolia.taskerm.action;

import android.os.Bundle;

import com.fenvolia.taskerm.util.MiscUtils;
import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Completable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.CoroutineScope;

import net.ixletro.android.taskerm.TaskerAction;

public interface ToggleController {
    /** The togglers reach the default bodies as Kotlin names them: DefaultImpls, or the Companion. */
    ToggleControllerDefaults Companion = new ToggleControllerDefaults();

    final class DefaultImpls {
        public static Completable waitForState(ToggleController controller, boolean newValue, TaskerAction action, long pollIntervalMillis, long timeoutMillis, long settleDelay) {return ToggleControllerDefaults.waitForStateDefault(controller, newValue, action, pollIntervalMillis, timeoutMillis, settleDelay);}

        /**
         * Despite its name, this forwards to the same waiting default as waitForState and does not
         * change any state itself.
         */
        public static Completable toggle(ToggleController controller, boolean newValue, TaskerAction action, long pollIntervalMillis, long timeoutMillis, long settleDelay) {return ToggleControllerDefaults.waitForStateDefault(controller, newValue, action, pollIntervalMillis, timeoutMillis, settleDelay);}

        public static Completable waitForStateWithDefaults(ToggleController controller, boolean newValue, TaskerAction action, long pollIntervalMillis, long timeoutMillis, long settleDelay, int defaultsMask, Object marker) {return ToggleControllerDefaults.waitForStateDefault$default(controller, newValue, action, pollIntervalMillis, timeoutMillis, settleDelay, defaultsMask, marker);}
    }

    public static final class ToggleControllerDefaults {
        public static Completable waitForStateDefault(final ToggleController toggleController, final boolean newValue, final TaskerAction action, long pollIntervalMillis, long timeoutMillis, long settleDelay) {
            Intrinsics.checkParameterIsNotNull(action, "action");
            // True once the action's toggle state equals newValue
            final class StateCheck extends Lambda implements Function0 {
                public final boolean isInState() {
                    return toggleController.isToggled(action) == newValue;
                }

                @Override
                public final Object invoke() {
                    return Boolean.valueOf(isInState());
                }

                StateCheck() {
                    super(0);
                }
            }
            // The poll interval, timeout and settle delay go through unchanged;
            // MiscUtils.waitUntilState decides when the Completable finishes.
            return MiscUtils.waitUntilState((Function0) new StateCheck(), pollIntervalMillis, timeoutMillis, settleDelay);
        }

        public static Completable waitForStateDefault$default(ToggleController toggleController, boolean newValue, TaskerAction action, long pollIntervalMillis, long timeoutMillis, long settleDelay, int defaultsMask, Object superCallMarker) {
            // A non-null marker means a super call with default arguments, which this path
            // rejects.
            if (superCallMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: waitForState");
            }
            // Bits 4, 8 and 16 stand for pollIntervalMillis, timeoutMillis and settleDelay, and
            // other bits are ignored here. For example, mask 12 gives a 100 ms poll and a 5000 ms
            // timeout, and keeps the settleDelay the caller passed.
            if ((defaultsMask & 4) != 0) {
                pollIntervalMillis = 100;
            }
            if ((defaultsMask & 8) != 0) {
                timeoutMillis = 5000;
            }
            if ((defaultsMask & 16) != 0) {
                settleDelay = 0;
            }
            // Calls through the interface, so a controller that overrides waitForState gets its
            // own body, with the defaults filled in.
            return toggleController.waitForState(newValue, action, pollIntervalMillis, timeoutMillis, settleDelay);
        }
    }

    Completable waitForState(boolean newValue, TaskerAction action, long pollIntervalMillis, long timeoutMillis, long settleDelay);

    boolean isToggled(TaskerAction action);

    SimpleResult waitForToggleState(boolean toggle, ToggleState toggleState, CoroutineScope coroutineScope, Bundle taskVars, TaskerAction action);
}
