/*
 * Lists the locksettings subcommands offered by the lock-password action, each with a title
 * resource, the subcommand text, and which passwords it needs. The three set variants need both
 * the old and the new password. Clear and Verify use the three-argument constructor, so they need
 * only the old one.
 */
package com.fenvolia.taskerm.adb;

import net.ixletro.android.taskerm.R;

enum LockCommand {
    SetPattern(R.string.set_pattern, "set-pattern", true, true),
    SetPin(R.string.set_pin, "set-pin", true, true),
    SetPassword(R.string.set_password, "set-password", true, true),
    Clear(R.string.ml_clear_data, "clear", true),
    Verify(R.string.verify, "verify", true);

    private final int titleRes;
    private final String command;
    private final boolean needsOldPassword;
    private final boolean needsNewPassword;

    LockCommand(int titleRes, String command, boolean needsOldPassword, boolean needsNewPassword) {
        this.titleRes = titleRes;
        this.command = command;
        this.needsOldPassword = needsOldPassword;
        this.needsNewPassword = needsNewPassword;
    }

    /**
     * Shorthand used by Clear and Verify, setting needsNewPassword to false so no new password is
     * prompted for or appended.
     */
    LockCommand(int titleRes, String command, boolean needsOldPassword) {
        this(titleRes, command, needsOldPassword, false);
    }

    public final int getTitleRes() {
        return titleRes;
    }

    public final String getCommand() {
        return command;
    }

    public final boolean getNeedsOldPassword() {
        return needsOldPassword;
    }

    public final boolean getNeedsNewPassword() {
        return needsNewPassword;
    }
}
