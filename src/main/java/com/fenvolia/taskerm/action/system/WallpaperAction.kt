/*
 * Sets an image file as the wallpaper of the home screen, the lock screen or both. WallpaperAction
 * declares a file path argument and a screen choice from 0 to 2. WallpaperExecutor.runAction
 * checks that the file can be read and that the device allows wallpaper changes, then maps the
 * choice to WallpaperManager flags and streams the file into setStream.
 */
package com.fenvolia.taskerm.action.system

import android.app.WallpaperManager
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import java.io.File
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** Set Wallpaper: sets an image file as the home screen, lock screen or both wallpapers (0, 1, 2). */
class WallpaperAction : ActionBase<WallpaperInput, ActionEditHelper<WallpaperInput>, WallpaperExecutor>(ActionSpec(
    1409, R.string.an_set_wallpaper, 40, 0, "set_wallpaper",
    1, R.string.pl_image, "t:1", 1, 1,
    0, R.string.pl_screen, "0:2", 0, 0
)) {
    override fun createInput() = WallpaperInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<WallpaperInput> = object : ActionEditHelper<WallpaperInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        WallpaperExecutor(service, action, taskVars, this)
}

/**
 * screen is 0 for home, 1 for lock and 2 for both; null counts as 0.
 */
class WallpaperInput(
    @get:TaskerInputField(argNo = 0) var image: String? = null,
    @get:TaskerInputField(argNo = 1) var screen: Int? = null
)

class WallpaperExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<WallpaperInput, *, *>
) : TaskerActionExecutor<WallpaperInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: WallpaperInput): SimpleResult {
        val path = input.image ?: return ResultFactory.error("No image file")
        val file = File(path)
        // canRead is false both for a missing file and for one without read access, so either case
        // gives this error.
        if (!file.canRead()) return ResultFactory.error("Can't read image $path")
        val manager = WallpaperManager.getInstance(service)
        // Both device checks come before the stream is opened, so no file is read when the change
        // would be refused.
        if (!manager.isWallpaperSupported || !manager.isSetWallpaperAllowed) return ResultFactory.error("Wallpaper can't be changed on this device")
        // Any value other than 1 or 2, such as 5 or -1, sets only the home screen.
        val which = when (input.screen ?: 0) {
            1 -> WallpaperManager.FLAG_LOCK
            // The two flags are joined with or so that one setStream call sets both screens.
            2 -> WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK
            else -> WallpaperManager.FLAG_SYSTEM
        }
        // A null crop hint uses the whole image, and true lets the system back up this wallpaper.
        // use closes the stream even if setStream throws.
        file.inputStream().use { manager.setStream(it, null, true, which) }
        return SuccessResult()
    }
}
