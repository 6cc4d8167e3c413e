/*
 * Checks, as a Single outcome, whether the notification light can be set. A device without the
 * light fails at once; otherwise the answer waits on the root check.
 */
package net.ixletro.android.taskerm;

import android.content.Context;

import com.fenvolia.taskerm.util.FailureOutcome;
import com.fenvolia.taskerm.util.ShellOutcome;
import com.fenvolia.taskerm.util.SuccessOutcome;

import io.reactivex.Single;

/** Driving the notification light: the device must have one, and it takes root access. */
public final class LightsPermission {
    private LightsPermission() {
    }

    public static Single<ShellOutcome> checkAccess(Context context) {
        if (!NotificationLight.get(context).isSupported()) {
            return Single.just(FailureOutcome.create("This device has no notification light"));
        }
        // The cast makes both branches a ShellOutcome, so map yields a Single<ShellOutcome>.
        return RootAccess.canRoot(context).map(rooted -> rooted
                ? (ShellOutcome) new SuccessOutcome()
                : FailureOutcome.create("Setting the notification light needs root access"));
    }
}
