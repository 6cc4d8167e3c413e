/*
 * Implements Copy File. FileCopyAction declares the source, destination and overwrite arguments.
 * FileCopyExecutor resolves both paths, moves a file's destination inside an existing folder,
 * refuses an existing destination unless overwriting is on, and then copies. It also defines
 * resolveFile, which FileExecutor shares for its own paths.
 */
package com.fenvolia.taskerm.action.file

import android.os.Bundle
import android.os.Environment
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

/** Copy File: copies a file, or a folder with everything in it, to a new path. */
class FileCopyAction : ActionBase<FileCopyInput, ActionEditHelper<FileCopyInput>, FileCopyExecutor>(ActionSpec(
    1262, R.string.an_copy_file, 50, 0, "copy_file",
    1, R.string.pl_from, "f", 1, 1,
    1, R.string.pl_to, "f", 1, 1,
    3, R.string.pl_overwrite_if_exists, "", 0, 0
)) {
    override fun createInput() = FileCopyInput()

    override fun createEdit(edit: ActionEdit): ActionEditHelper<FileCopyInput> = object : ActionEditHelper<FileCopyInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        FileCopyExecutor(service, action, taskVars, this)
}

/**
 * from and to are raw paths, resolved only when the action runs; runAction treats a null overwrite
 * as false.
 */
class FileCopyInput(
    @get:TaskerInputField(argNo = 0) var from: String? = null,
    @get:TaskerInputField(argNo = 1) var to: String? = null,
    @get:TaskerInputField(argNo = 2) var overwrite: Boolean? = null
)

/** A path that doesn't start with / is taken as relative to external storage. */
internal fun resolveFile(path: String): File =
    if (path.startsWith("/")) File(path) else File(Environment.getExternalStorageDirectory(), path)

class FileCopyExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<FileCopyInput, *, *>
) : TaskerActionExecutor<FileCopyInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: FileCopyInput): SimpleResult {
        val from = resolveFile(input.from ?: return ResultFactory.error("No file to copy"))
        val toPath = input.to ?: return ResultFactory.error("No destination set")
        // Checked before the destination is resolved, so a missing source fails without the
        // destination being looked at.
        if (!from.exists()) return ResultFactory.error("${from.path} doesn't exist")
        var to = resolveFile(toPath)
        // Copying into an existing folder keeps the source's name.
        if (to.isDirectory && !from.isDirectory) to = File(to, from.name)
        val overwrite = input.overwrite ?: false
        // Checked after the source name is appended, so copying a.txt into an existing folder dir
        // clashes only when dir/a.txt exists.
        if (to.exists() && !overwrite) return ResultFactory.error("${to.path} already exists")
        // A folder is copied with everything in it by copyRecursively, and a single file by
        // copyTo. Both get the overwrite flag, which by this point is false only when the
        // destination doesn't exist.
        if (from.isDirectory) from.copyRecursively(to, overwrite) else from.copyTo(to, overwrite)
        return SuccessResult()
    }
}
