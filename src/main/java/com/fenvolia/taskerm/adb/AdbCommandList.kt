package com.fenvolia.taskerm.adb

/** The ready-made ADB commands, each of which builds its command line from the user's choices. */
open class AdbCommandList : ArrayList<ShellAction>(
    listOf(
        ClearAppDataAction(),
        EnableDisableAppAction(),
        GrantRevokePermissionAction(),
        ChangeLockPasswordAction(),
        DataSaverCommand(),
        ToggleSimCommand(),
        UninstallAppCommand()
    )
)
