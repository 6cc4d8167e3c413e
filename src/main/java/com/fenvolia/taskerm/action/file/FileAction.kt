/*
 * Implements the File Operation action. FileAction declares its arguments and builds a FileInput
 * and a FileExecutor. FileExecutor.runAction picks the operation by its index and acts on the
 * path, which goes through resolveFile in FileCopyAction.kt, so a path not starting with / falls
 * under external storage. Each check returns an error result early, and only a finished operation
 * reaches SuccessResult. The text argument is the written text for Write and Append and the target
 * path for Move.
 */
package com.fenvolia.taskerm.action.file

import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.ActionEditHelper
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import net.ixletro.android.taskerm.ActionEdit
import net.ixletro.android.taskerm.ActionSpec
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerAction

/** What File Operation does with its path. */
enum class FileOperation { Read, Write, Append, Delete, CreateDirectory, Move }

/**
 * File Operation: reads a file into a variable, writes or appends text to it, deletes it, creates
 * a directory or moves/renames it.
 */
class FileAction : ActionBase<FileInput, ActionEditHelper<FileInput>, FileExecutor>(ActionSpec(
    1261, R.string.an_file_operation, 50, 0, "file_operation",
    0, R.string.pl_operation, "0:5", 0, 1,
    1, R.string.pl_file, "f", 1, 1,
    1, R.string.pl_text_or_target, "t:3:?", 1, 0,
    1, R.string.pl_output_variable, "t:1:?", 1, 0
)) {
    override fun createInput() = FileInput()

    /**
     * An anonymous subclass with no overrides, so the edit screen gets only ActionEditHelper's
     * default behaviour.
     */
    override fun createEdit(edit: ActionEdit): ActionEditHelper<FileInput> = object : ActionEditHelper<FileInput>(edit, this) {}

    override fun createExecuteHelper(service: ExecuteService, action: TaskerAction, taskVars: Bundle) =
        FileExecutor(service, action, taskVars, this)
}

/**
 * Holds the four arguments by position; operation is an index into FileOperation, and text doubles
 * as the Move target.
 */
class FileInput(
    @get:TaskerInputField(argNo = 0) var operation: Int? = null,
    @get:TaskerInputField(argNo = 1) var path: String? = null,
    @get:TaskerInputField(argNo = 2) var text: String? = null,
    @get:TaskerInputField(argNo = 3) var outputVariable: String? = null
)

class FileExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<FileInput, *, *>
) : TaskerActionExecutor<FileInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: FileInput): SimpleResult {
        // The index follows FileOperation's declaration order, e.g. 3 gives Delete; a null
        // operation becomes -1 and, like any index above 5, getOrNull yields null, so the action
        // fails.
        val operation = FileOperation.values().getOrNull(input.operation ?: -1)
            ?: return ResultFactory.error("Unknown file operation ${input.operation}")
        // Resolved before the operation is matched, so a missing path fails every operation.
        val file = resolveFile(input.path ?: return ResultFactory.error("No file set"))
        when (operation) {
            FileOperation.Read -> {
                // Read needs a variable to store into, and it fails on a directory or a missing
                // path rather than reading it.
                val variable = input.outputVariable ?: return ResultFactory.error("No output variable set")
                if (!file.isFile) return ResultFactory.error("${file.path} isn't a file")
                storeVariable(variable, file.readText())
            }
            // A null text is written as an empty string, so Write with no text leaves an empty
            // file.
            FileOperation.Write -> file.writeText(input.text.orEmpty())
            FileOperation.Append -> file.appendText(input.text.orEmpty())
            FileOperation.Delete -> {
                if (!file.exists()) return ResultFactory.error("${file.path} doesn't exist")
                // deleteRecursively removes a directory with all its contents; false means some of
                // it could not be deleted.
                if (!file.deleteRecursively()) return ResultFactory.error("Couldn't delete ${file.path}")
            }
            FileOperation.CreateDirectory -> {
                // An existing directory counts as success, and mkdirs also creates any missing
                // parent directories.
                if (!file.isDirectory && !file.mkdirs()) return ResultFactory.error("Couldn't create ${file.path}")
            }
            FileOperation.Move -> {
                // The target is resolved like the source, so a relative target also lands under
                // external storage.
                val target = resolveFile(input.text ?: return ResultFactory.error("No target path set"))
                if (!file.renameTo(target)) return ResultFactory.error("Couldn't move ${file.path} to ${target.path}")
            }
        }
        return SuccessResult()
    }
}
