package net.ixletro.android.taskerm;

import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;

/** Runs one command in su (asRoot) or sh and gives its exit code: -1 when it timed out or couldn't start. */
public final class RootShell {
    private RootShell() {
    }

    public static int run(boolean asRoot, long timeoutMillis, String command, boolean ignoreErrors, CoroutineScope scope) {
        return Shell.runCommands(asRoot, timeoutMillis, new String[]{command}, new ArrayList<>(), new ArrayList<>(), ignoreErrors, null);
    }
}
