/*
 * Runs the Java code action through the shared task harness and checks three things: a snippet can
 * read and write task variables and hand the value of its last expression to a return variable,
 * several runs leave no thread named with the "ExecuteJavaCode" prefix alive, and an exception
 * thrown inside a snippet becomes the action's error message.
 */
package com.fenvolia.taskerm.action.java;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.ixletro.android.taskerm.TaskHarness;
import net.ixletro.android.taskerm.TaskerAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JavaActionsTest extends TaskHarness {
    /**
     * String argument 0 holds the snippet and argument 1 the variable that receives its result;
     * the tests pass an empty name when no result is kept.
     */
    private static TaskerAction javaCode(String code, String returnVariable) {
        TaskerAction action = new TaskerAction(474);
        action.setStringArg(0, code);
        action.setStringArg(1, returnVariable);
        return action;
    }

    @Test
    public void javaCodeReadsAndSetsTaskVariablesAndStoresItsResult() throws InterruptedException {
        // With %base at 40, the last expression 40 + 2 gives 42 for %Answer and 40 / 2 sets %Half
        // to 20; inside the snippet the variables are named without the percent sign.
        assertTrue(run(variableSet("%base", "40"),
                javaCode("int base = Integer.parseInt(tasker.getVariable(\"base\")); tasker.setVariable(\"Half\", base / 2); base + 2", "%Answer")));
        assertEquals("42", variable("%Answer"));
        assertEquals("20", variable("%Half"));
    }

    // Each run has a pool of its own; once the runs are over, none of their threads is left.
    @Test
    public void javaCodeRunsLeaveNoThreadBehind() throws InterruptedException {
        assertTrue(run(javaCode("1", ""), javaCode("2", ""), javaCode("3", "")));
        // The pools may wind down after the task has finished, so this polls every 20 ms for up to
        // five seconds before the final check.
        long end = System.currentTimeMillis() + 5000;
        while (javaCodeThreads() > 0 && System.currentTimeMillis() < end) Thread.sleep(20);
        assertEquals(0, javaCodeThreads());
    }

    private static long javaCodeThreads() {
        // Counts every live thread of the JVM whose name starts with the prefix, so any other
        // thread named this way would also count.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("ExecuteJavaCode")).count();
    }

    @Test
    public void javaCodeExceptionBecomesTheActionError() throws InterruptedException {
        assertEquals("Nothing to do", errmsgOf(javaCode("throw new com.fenvolia.taskerm.action.java.JavaCodeException(\"Nothing to do\");", "")));
    }
}
