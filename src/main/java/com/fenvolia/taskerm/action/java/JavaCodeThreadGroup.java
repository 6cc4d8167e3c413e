/*
 * Thread group whose handler deals with uncaught exceptions. It logs the joined cause messages and
 * a description of the throwable under the JavaCodeLogs tag, then reports the error through the
 * ExecuteService it was built with. JavaCodeExecutor creates one group per executor.
 */
package com.fenvolia.taskerm.action.java;

import com.fenvolia.taskerm.util.ErrorReporter;

import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.TaskerLog;

public final class JavaCodeThreadGroup extends ThreadGroup {
    final ExecuteService $service;

    JavaCodeThreadGroup(ExecuteService executeService, String name) {
        super(name);
        this.$service = executeService;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(thread, "t");
        Intrinsics.checkParameterIsNotNull(throwable, "e");
        TaskerLog.log("JavaCodeLogs", "Uncaught exception in Java Code: " + ErrorReporter.joinCauseMessages(throwable));
        TaskerLog.log("JavaCodeLogs", ErrorReporter.describeThrowable(throwable));
        ErrorReporter.notifyJavaCodeError(throwable, this.$service);
    }
}
