/*
 * Shows, updates or closes one progress dialog hosted in a helper activity, as the action's input
 * asks. The shared currentDialogState ties runs together. A first run with title and text starts
 * the activity, builds the dialog and stores it with the activity's ender. Later runs push new
 * values into that dialog, and a Close run dismisses it and waits for the ender. Optional
 * animation frames are loaded from a comma-separated image list before the dialog is touched.
 */
package com.fenvolia.taskerm.action.input

import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.bitmap.getBitmap
import com.fenvolia.taskerm.bitmap.play
import com.fenvolia.taskerm.dialog.AnimationDialog
import com.fenvolia.taskerm.dialog.AnimationDialogBase
import com.fenvolia.taskerm.dialog.ProgressDialog
import com.fenvolia.taskerm.genericaction.startEasyActivity
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.rx.ErrorToZipHolder
import com.fenvolia.taskerm.rx.ZipHolderArrayMapper
import com.fenvolia.taskerm.rx.ZipHolderWrapper
import com.fenvolia.taskerm.util.SimpleResult
import com.fenvolia.taskerm.util.SuccessResult
import com.fenvolia.taskerm.util.setDialogVisibility
import com.fenvolia.taskerm.util.toError
import com.fenvolia.taskerm.util.toLiteralTextSource
import com.fenvolia.taskerm.util.toSimpleResult
import com.fenvolia.taskerm.util.toStringOrNull
import com.fenvolia.taskerm.util.tryOrNull
import io.reactivex.Single
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.TaskerAction

@TargetApi(Build.VERSION_CODES.P)
class ShowDialogExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<ShowDialogInput, *, *>
) :
    TaskerActionExecutor<ShowDialogInput>(
        service, action, taskVars, actionBase
    ) {
    /**
     * Locks on this executor, so two runs through it can't both find no dialog and each start one.
     */
    @Synchronized
    override fun runAction(input: ShowDialogInput): SimpleResult {
        val title = input.title?.toLiteralTextSource()
        val text = input.text?.toLiteralTextSource()
        // Without an action, nothing else runs and the error is returned at once.
        val action = input.action ?: return "Must set an action".toError()
        // Close dismisses the dialog and blocks until its activity ender completes. With no
        // dialog, both steps do nothing and success is still returned.
        if (action == DialogActionType.Close) {
            currentDialogState?.progressDialog?.dismiss()
            tryOrNull(block = AwaitCompletionAction.instance)
            return SuccessResult()
        }
        val animationTint = input.animationTint
        // For example, "a,b" gives two names, and each is loaded as a 128 by 128 bitmap.
        val animationImages = input.animationImages?.toStringOrNull()?.split(",")
        val bitmaps =
            animationImages?.map { it.getBitmap(context, 128, 128) }?.map {
                // Each load error becomes a holder instead of an error, so one bad image does not
                // fail the zip; ResultArrayMapper later drops the valueless entries.
                it.map(ZipHolderWrapper).onErrorResumeNext(ErrorToZipHolder)
            }?.let {
                // blockingGet holds this thread until every image has loaded or failed.
                Single.zip(it, ZipHolderArrayMapper)
            }?.map(ResultArrayMapper.instance)?.blockingGet()
        // Frames play with the given duration, or 66 when it is unset; no image list means no
        // animation.
        val animation = bitmaps?.let { bitmaps ->
            bitmaps.play(input.animationFrameDuration ?: 66)
        }
        val progress = input.progress ?: 0
        val max = input.max ?: 100
        val indeterminate = input.indeterminate

        val dialogState = currentDialogState
        // With a dialog already showing, title and text may be omitted. All values, nulls
        // included, go into one update, and the run returns plain success without output.
        if (dialogState != null) {
            val dialog = dialogState.progressDialog
            dialog.update(
                AnimationDialogBase(
                    context,
                    title,
                    text,
                    animation,
                    animationTint,
                    progress,
                    max,
                    indeterminate
                )
            )
            return SuccessResult()
        } else {
            // A new dialog needs both a title and a text, and the title is checked first.
            when {
                title == null -> {
                    return "Must set a title for the dialog when one isn't already showing".toError()
                }
                text == null -> {
                    return "Must set a text for the dialog when one is not already showing".toError()
                }
                else -> {
                    // Blocks until the helper activity is up. Its ender is kept so that closing
                    // can complete it.
                    val startEasyActivitySpec =
                        context.startEasyActivity().blockingGet()
                    val genericActivity = startEasyActivitySpec.activity
                    val activityEnder = startEasyActivitySpec.ender
                    val progressDialog = ProgressDialog.create(
                        AnimationDialog(
                            genericActivity,
                            title,
                            text,
                            indeterminate,
                            progress,
                            max,
                            animation,
                            animationTint
                        ) {
                            // Runs when the dialog is dismissed. It completes the ender, which
                            // releases a waiting Close, clears the state so the next run starts a
                            // new dialog, and hides visibility.
                            currentDialogState?.activityEnder?.onComplete()
                            currentDialogState = null
                            context.setDialogVisibility(false)
                        }
                    )
                    // Stored so that later runs update this dialog and Close can find it.
                    currentDialogState = DialogState(
                        progressDialog,
                        activityEnder
                    )
                    context.setDialogVisibility(true)
                    // Only the run that creates the dialog returns output, carrying the input's
                    // type name or null.
                    return OutputDialogProgress(input.type?.name).toSimpleResult()
                }
            }
        }
    }

}
