/*
 * Runs the shell ping command with the input's count and host, then reads the round-trip summary
 * from the last output line. The minimum, average and maximum times are each stored into the task
 * variable the input names for it. Any error output, a missing last line or an unexpected format
 * returns an error result instead.
 */
package com.fenvolia.taskerm.action.net;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;
import com.fenvolia.taskerm.util.CommandArgs;
import com.fenvolia.taskerm.util.Shell;
import com.fenvolia.taskerm.util.ShellResult;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultError;
import com.fenvolia.taskerm.util.StringUtils;
import com.fenvolia.taskerm.util.SuccessResult;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.Task;
import net.ixletro.android.taskerm.TaskerAction;
import net.ixletro.android.taskerm.ValueEvaluator;

@TargetApi(28)
public final class PingAction extends TaskerActionExecutor<PingInput> {
    @Override
    public SimpleResult runAction(PingInput input) {
        // Both values are single-quoted so the shell sees each as one word; the call blocks for at
        // most 10 seconds.
        ShellResult pingResult = Shell.Companion.runArgs(new CommandArgs("ping -c " + shellQuote(String.valueOf(input.getCount())) + " " + shellQuote(String.valueOf(input.getHost())), false, 10000L, false, 8, null)).timeout(10L, TimeUnit.SECONDS).blockingGet();
        // Any line on the error stream fails the action, with all error lines joined by newlines.
        if (pingResult.getErrorLines().size() > 0) {
            return new SimpleResultError(kotlin.collections.CollectionsKt.joinToString((Iterable) pingResult.getErrorLines(), (CharSequence) "\n", "", "", -1, "...", null));
        }
        String lastLine = (String) kotlin.collections.CollectionsKt.lastOrNull((List) pingResult.getOutputLines());
        // For "rtt min/avg/max/mdev = 10.1/12.3/15.0/2.1 ms", cutting before " ms" leaves "rtt
        // min/avg/max/mdev = 10.1/12.3/15.0/2.1".
        if (lastLine == null || (lastLine = StringUtils.substringBefore(lastLine, " ms")) == null) {
            return new SimpleResultError("No output to read");
        }
        final String str = lastLine;
        // The summary reads "... = min/avg/max..."
        String tuple = kotlin.collections.CollectionsKt.getOrNull(kotlin.text.StringsKt.split((CharSequence) str, new String[]{"= "}, false, 0), 1);
        if (tuple == null) {
            return new SimpleResultError("Bad output format: " + str);
        }
        // Continuing the example, this gives ["10.1", "12.3", "15.0", "2.1"], where indexes 0, 1
        // and 2 are min, average and max.
        final List minMaxAverage = kotlin.text.StringsKt.split((CharSequence) tuple, new String[]{"/"}, false, 0);
        // Writes one summary piece into a named task variable; the int argument is the index into
        // the split summary.
        final class ValueStorer {
            public final void store(String name, int value) {
                Integer _taskId = null;
                if (name == null) {
                    return;
                }
                // An index past the end of the list skips the write silently.
                String str = (String) kotlin.collections.CollectionsKt.getOrNull(minMaxAverage, value);
                if (str != null) {
                    Bundle taskVars = PingAction.this.getTaskVars();
                    Context service = (Context) PingAction.this.getService();
                    Task taskRunner = PingAction.this.getTaskRunner();
                    // Priority and task id are both null when no task runner is attached.
                    Integer priority = taskRunner != null ? Integer.valueOf(taskRunner.getPriority()) : null;
                    Integer[] taskIds = new Integer[1];
                    Task taskRunner2 = PingAction.this.getTaskRunner();
                    if (taskRunner2 != null) {
                        _taskId = Integer.valueOf(taskRunner2.getId());
                    }
                    taskIds[0] = _taskId;
                    // The variable is written under the source name "Ping" with the runner's
                    // priority and task id.
                    ValueEvaluator.setVariable(service, name, str, false, taskVars, "Ping", null, new Object[]{priority}, taskIds[0], null);
                }
            }
        }
        ValueStorer valueStorer = new ValueStorer();
        String varMin = input.getVarMin();
        // Each variable is written only when the input names it, so any of the three can be
        // skipped.
        if (varMin != null) {
            valueStorer.store(varMin, 0);
        }
        String varAverage = input.getVarAverage();
        if (varAverage != null) {
            valueStorer.store(varAverage, 1);
        }
        String varMax = input.getVarMax();
        if (varMax != null) {
            valueStorer.store(varMax, 2);
        }
        return new SuccessResult();
    }

    private static String shellQuote(String value) {
        // Each quote becomes '\'' so it survives inside the quotes: a'b becomes 'a'\''b'.
        return "'" + value.replace("'", "'\\''") + "'";
    }

    public PingAction(ExecuteService service, TaskerAction action, Bundle taskVars, ActionBase<PingInput, ?, ?> actionBase) {
        super(service, action, taskVars, actionBase);
    }
}
