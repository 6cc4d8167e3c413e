/*
 * Supplies ShellSettingsBase's runners by sending commands through Shell.runShizuku with the
 * context's coroutine scope and the label "secure settings". Text output is built on that same
 * runner: a CommandRunner holds the command and timeout, and Shell.runOutput invokes it to obtain
 * the ShellResult.
 */
package com.fenvolia.taskerm.securesettings;

import android.content.Context;

import com.fenvolia.taskerm.util.Shell;
import com.fenvolia.taskerm.util.ShellResult;

import io.reactivex.Single;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public abstract class TaskerShellSettingsBase extends ShellSettingsBase {

    @Override
    public Single<ShellResult> runShellCommandResult(String command, long timeout) {
        return Shell.Companion.runShizuku(this.getContext(), com.fenvolia.oldtaskercompat.CompatExtensionsKt.getCoroutineScope(this.getContext()), command, "secure settings", timeout);
    }

    @Override
    public Single<String> runStringResult(String command, long timeout) {
        // Creating the runner starts nothing; runShellCommandResult runs only when runOutput
        // invokes it.
        Function0<Single<ShellResult>> runForResult = new CommandRunner(command, timeout);
        return Shell.Companion.runOutput(runForResult);
    }

    public TaskerShellSettingsBase(Context context) {
        super(context);
    }

    /**
     * Captures the command and timeout so runOutput can obtain the ShellResult from this class's
     * Shizuku runner.
     */
    final class CommandRunner extends Lambda<Single<ShellResult>> implements Function0<Single<ShellResult>> {
        public final Single<ShellResult> runForResult() {
            return TaskerShellSettingsBase.this.runShellCommandResult(command, timeout);
        }

        CommandRunner(String command, long timeout) {
            super(0);
            this.command = command;
            this.timeout = timeout;
        }

        private final String command;
        private final long timeout;

        @Override
        public Single<ShellResult> invoke() {
            return this.runForResult();
        }
    }
}
