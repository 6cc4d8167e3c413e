/*
 * Enumerates admin operations, each carrying a fixed int array that `getArgs` exposes. `Reboot`,
 * `ClearDeviceOwner` and `CheckDeviceOwner` carry empty arrays, and `@Keep` stops code shrinking
 * from removing or renaming the enum.
 */
package com.fenvolia.taskerm.action.system;

import androidx.annotation.Keep;

@Keep
public enum AdminAction {
    Custom(3),
    FreezeApp(2, 4),
    SuspendApp(2, 4),
    KillApp(2),
    ClearAppData(2),
    Reboot(new int[0]),
    UserRestrictions(4, 5),
    BackupService(4),
    UninstallApp(2),
    Permission(2, 4, 6),
    ClearDeviceOwner(new int[0]),
    CheckDeviceOwner(new int[0]);

    private final int[] args;

    AdminAction(int... iArr) {
        this.args = iArr;
    }

    /**
     * Returns the stored array itself, so writing into it changes the value for every later
     * caller.
     */
    public final int[] getArgs() {
        return this.args;
    }
}
