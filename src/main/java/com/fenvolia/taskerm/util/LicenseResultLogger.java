/*
 * Callback that writes the outcome of a license check to the Tasker log under the tag
 * LicenseCheckerTasker. It is shared through the single INSTANCE.
 */
package com.fenvolia.taskerm.util;

import com.fenvolia.taskerm.licensing.LicenseStatus;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.TaskerLog;

final class LicenseResultLogger extends Lambda<kotlin.Unit> implements Function1<TaskResult<? extends LicenseStatus, ? extends MessageError>, kotlin.Unit> {
    public static final LicenseResultLogger INSTANCE = new LicenseResultLogger();

    LicenseResultLogger() {
        super(1);
    }

   @Override
    public final kotlin.Unit invoke(TaskResult<? extends LicenseStatus, ? extends MessageError> result) {
        // Returns Unit so the logger fits where a Function1 result callback is expected.
        logResult(result);
        return kotlin.Unit.INSTANCE;
    }

    public final void logResult(TaskResult<? extends LicenseStatus, ? extends MessageError> taskResult) {
        StringBuilder append = new StringBuilder().append("License check result: ");
        // A null value is written as the text "null" and does not throw.
        LicenseStatus licenseStatus = (LicenseStatus)taskResult.getValue();
        TaskerLog.log("LicenseCheckerTasker", append.append(licenseStatus != null ? licenseStatus.name() : null).toString());
    }
}
