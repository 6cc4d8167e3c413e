/*
 * Passes true to ShellCommandRunnerShell, while NonRootShell passes false.
 */
package com.fenvolia.taskerm.shell;

public final class RootShell extends ShellCommandRunnerShell {
    public RootShell() {
        super(true);
    }
}
