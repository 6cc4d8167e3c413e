/*
 * Offers a command the user types in: the companion object is the ShellAction, so callers use the
 * class name alone.
 */
package com.fenvolia.taskerm.adb

import android.app.Activity
import com.fenvolia.taskerm.dialog.DialogHelper
import com.fenvolia.taskerm.util.ResourceTextSource
import com.fenvolia.taskerm.util.TextSource
import io.reactivex.Single
import kotlinx.coroutines.CoroutineScope
import net.ixletro.android.taskerm.R

/** The shell action's first choice: a command that the user types in. */
class CommandAction {
    companion object : ShellAction {
        /**
         * The command comes from a value dialog titled with the command label; host, root, dry-run
         * and scope go unused.
         */
        override fun buildCommand(activity: Activity, requestCode: Int, host: String?, useRoot: Boolean, dryRun: Boolean, coroutineScope: CoroutineScope?): Single<String> =
            DialogHelper.pickValue(activity, activity.getString(R.string.pl_command))

        override fun getDialogConfig(): TextSource = ResourceTextSource(R.string.pl_command)
    }
}
