/*
 * Waits for a FileWaiter to report the chosen event on the input file, or for the input timeout in
 * seconds to pass. It then returns the absolute path of the file the waiter emitted.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;

import com.fenvolia.taskerm.util.FileWaiter;

import java.io.File;
import java.util.concurrent.TimeUnit;

import net.ixletro.android.taskerm.R;

public final class WaitForFileEvent extends FunctionBase<InputWaitForFileEvent, OutputWaitForFileEvent> {
    @Override
    protected Class<InputWaitForFileEvent> getInputClass() {
        return InputWaitForFileEvent.class;
    }

    @Override
    public Class<OutputWaitForFileEvent> getOutputClass() {
        return OutputWaitForFileEvent.class;
    }

    @Override
    public OutputWaitForFileEvent doIt(Context context, InputWaitForFileEvent input) {
        File file = input.getFilePath();
        int eventFlag = input.getEvent().getEvent();

        // The timeout wraps the wait, so when it elapses blockingGet throws instead of returning
        // and no output is built.
        File path = new FileWaiter(file, eventFlag).await().timeout(input.getTimeoutSeconds(), TimeUnit.SECONDS).blockingGet();
        String absolutePath = path.getAbsolutePath();
        return new OutputWaitForFileEvent(absolutePath);
    }

    @Override
    protected int getNameResId() {
        return R.string.wait_for_file_event;
    }
}
