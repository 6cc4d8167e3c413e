/*
 * Passes false to ShellCommandRunnerShell, while RootShell passes true.
 */
package com.fenvolia.taskerm.shell;

public final class NonRootShell extends ShellCommandRunnerShell {
    public NonRootShell() {
        super(false);
    }
}
