/*
 * Singleton callback that ignores the result it receives and writes one fixed line to the app log.
 * startEasyActivity passes it as the success handler for the activity-getting action.
 */
package com.fenvolia.taskerm.genericaction;

import com.fenvolia.taskerm.util.SimpleResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.TaskerLog;

final class ActivityFinishedLogger extends Lambda implements Function1 {
    public static final ActivityFinishedLogger INSTANCE = new ActivityFinishedLogger();

    ActivityFinishedLogger() {
        super(1);
    }

    public final void logFinished(SimpleResult simpleResult) {
        TaskerLog.log("E", "getActivity() is finished");
    }

    @Override
    public Object invoke(Object obj) {
        // The cast fails for anything but a SimpleResult, and Unit is returned because Function1
        // must return a value.
        logFinished((SimpleResult) obj);
        return Unit.INSTANCE;
    }
}
