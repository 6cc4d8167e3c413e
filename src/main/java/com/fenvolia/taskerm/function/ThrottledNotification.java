/*
 * Immutable value pairing a package name with a throttle interval in seconds, exposed as output
 * variables. The annotations give each getter a variable name and label resource names under the
 * shared prefix "tn".
 */
package com.fenvolia.taskerm.function;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

@TaskerOutputObject(varPrefix = "tn")
public final class ThrottledNotification {
    private final String packageName;
    /**
     * Interval length in seconds, stored exactly as passed to the constructor with no range check.
     */
    private final int seconds;

    public ThrottledNotification(String packageName, int seconds) {
        this.packageName = packageName;
        this.seconds = seconds;
    }

    @TaskerOutputVariable(labelResIdName = "pl_package", htmlLabelResIdName = "app_class_package", name = "package")
    public final String getPackageName() {
        return packageName;
    }

    @TaskerOutputVariable(labelResIdName = "pl_seconds", htmlLabelResIdName = "throttle_notification_seconds", name = "seconds")
    public final int getSeconds() {
        return seconds;
    }
}
