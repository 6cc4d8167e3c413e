package com.fenvolia.taskerm.function

import android.os.FileObserver
import com.fenvolia.taskerm.util.AppBasic
import java.io.File

// The inputs of the functions, one class each. A call such as UninstallApp(com.example,true)
// fills the fields marked FunctionInput in index order; functions without inputs have none.

class InputADBWifi
class InputCheckRoot
class InputShizuku
class InputCheckTorch
class InputGenerateUUID
class InputGetCurrentAppAndActivity
class InputGetDeviceName
class InputGetMaxAudioVolumes
class InputGetMusicActive
class InputGetSims
class InputGetThermalStatus
class InputShortcutDialog
class InputStopVibrate

class InputAddThrottleNotifications {
    @field:FunctionInput(0, "pl_app")
    var app: AppBasic? = null

    @field:FunctionInput(1, "pl_seconds")
    var seconds: Int = 0
}

class InputFilePathToContentUri {
    @field:FunctionInput(0, "pl_file")
    var file: File? = null
}

class InputUninstallApp {
    @field:FunctionInput(0, "pl_app")
    var app: AppBasic? = null

    @field:FunctionInput(1, "pl_use_root")
    var useRoot: Boolean = false
}

class InputUriToRealFilePath {
    @field:FunctionInput(0, "pl_uri")
    var uri: String? = null
}

/** The file events that WaitForFileEvent can wait for, as FileObserver flags. */
enum class FileEvent(val event: Int) {
    Create(FileObserver.CREATE),
    Modify(FileObserver.MODIFY),
    Delete(FileObserver.DELETE),
    Open(FileObserver.OPEN),
    Close(FileObserver.CLOSE_WRITE or FileObserver.CLOSE_NOWRITE),
    Any(FileObserver.ALL_EVENTS)
}

class InputWaitForFileEvent {
    @field:FunctionInput(0, "pl_file")
    var filePath: File? = null

    @field:FunctionInput(1, "pl_event")
    var event: FileEvent = FileEvent.Any

    @field:FunctionInput(2, "pl_timeout_seconds")
    var timeoutSeconds: Long = 60
}

class InputWireGuardSetTunnel {
    @field:FunctionInput(0, "pl_tunnel_name")
    var tunnelName: String? = null

    @field:FunctionInput(1, "pl_set_tunnel_up")
    var setTunnelUp: Boolean = true
}
