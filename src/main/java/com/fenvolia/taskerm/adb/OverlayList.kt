/*
 * Lists the device's overlays, lets the user pick one and choose to enable or disable it, and
 * yields the command string for that choice. The companion supplies the listing command, a dialog
 * title and a parser that turns the listing text into a sorted OverlayList. buildCommand runs in
 * the background and blocks on each step in turn: fetch the listing through the shell or through
 * adb, show a filterable list, then ask yes or no. Any failed step throws, so the returned Single
 * ends in an error rather than a command.
 */
package com.fenvolia.taskerm.adb

import android.app.Activity
import com.fenvolia.oldtaskercompat.toLower
import com.fenvolia.taskerm.dialog.BaseListDialog
import com.fenvolia.taskerm.dialog.DialogHelper
import com.fenvolia.taskerm.dialog.DialogItem
import com.fenvolia.taskerm.dialog.DialogRunner
import com.fenvolia.taskerm.dialog.ProgressDialog
import com.fenvolia.taskerm.rx.fromCallableInBackground
import com.fenvolia.taskerm.util.PlainTextSource
import com.fenvolia.taskerm.util.TextSource
import com.fenvolia.taskerm.util.remove
import io.reactivex.Single
import kotlinx.coroutines.CoroutineScope
import net.ixletro.android.taskerm.R
import com.fenvolia.taskerm.util.getString

class OverlayList : ArrayList<Overlay>() {

    /**
     * The companion, not an instance, acts as the ShellListCommand whose result type is
     * OverlayList.
     */
    companion object : ShellListCommand<OverlayList>() {
        override fun getDialogConfig(): TextSource = PlainTextSource("Overlays")

        override fun parseOutput(output: String): OverlayList = parseOverlays(output)

        override fun buildCommand(
            activity: Activity,
            port: Int,
            host: String,
            useShell: Boolean,
            verbose: Boolean,
            coroutineScope: CoroutineScope
        ): Single<String?> {
            return fromCallableInBackground {
                val progressDialog =
                    ProgressDialog.show(
                        activity,
                        R.string.getting_services
                    )
                // The progress dialog is dismissed after fetching, before the list appears, and
                // again in finally so it also closes if the fetch or a later step throws.
                try {
                    val overlays = if (useShell) {
                        fetchFromShell(activity, verbose, coroutineScope)
                    } else {
                        fetchFromAdb(activity, port, host)
                    }.blockingGet()
                    progressDialog.dismiss()
                    // An empty listing is treated as an error, so the list dialog never opens with
                    // no items.
                    if (overlays.isEmpty()) throw RuntimeException("Device doesn't support overlays")
                    // A null selection becomes an error instead of a null command.
                    val selectedOverlay = DialogRunner.execute(
                        BaseListDialog(
                            activity,
                            R.string.ml_scene_type_overlay,
                            overlays,
                            true,
                            { DialogItem(it.text) },
                            filterable = true
                        )
                    ).blockingGet().selected ?: throw RuntimeException("No overlay selected")
                    val result = DialogHelper.showYesNo(
                        activity,
                        getString(R.string.enable_or_disable, activity),
                        getString(R.string.enable_or_disable_value, activity, selectedOverlay.name)
                    ).blockingGet()
                    // Yes maps to enable and no maps to disable; any other result throws.
                    val enable = if (result.isPositive) {
                        true
                    } else if (result.isNegative) {
                        false
                    } else throw RuntimeException("Didn't select enable or disable")
                    selectedOverlay.toCommand(enable)
                } finally {
                    progressDialog.dismiss()
                }
            }
        }

        /**
         * For "android", "[x] com.a.o" and "[ ] com.b.o" on separate lines, the first sets the
         * package and the next two give Overlays built from true, "com.a.o", "android" and false,
         * "com.b.o", "android".
         */
        fun parseOverlays(raw: String): OverlayList {
            // Overlays that come before any package line get an empty package.
            var lastCurrentPackage = ""
            return OverlayList().also { out ->
                val res = raw
                    .let {
                        """(\[x?\]\s)?.+""".toRegex().findAll(it)
                    }
                    .mapNotNull { match ->
                        match.value.trim()
                            .takeIf { s ->
                                s.isNotEmpty()
                            }
                            ?.let { s ->
                                // Lines without a "[ ]" or "[x]" prefix name the package of the overlays below them
                                val isPackage = !s.startsWith("[")
                                if (isPackage) {
                                    null.also {
                                        lastCurrentPackage = s
                                    }
                                } else {
                                    // Only a line starting with "[x" counts as enabled; every
                                    // other bracketed line is treated as disabled.
                                    val enabled = s.startsWith("[x")
                                    Overlay(
                                        enabled,
                                        s.let {
                                            if (enabled) it.remove("[x]") else it.remove("[ ]")
                                        }.trim(),
                                        lastCurrentPackage
                                    )
                                }
                            }

                    }
                    .distinct()
                    .sortedBy { it.sortKey.toLower() }
                // Duplicates are dropped using Overlay equality, and the rest are sorted by
                // sortKey ignoring case before being added.
                out.addAll(res)
            }
        }

        /**
         * parseOverlays expects this listing's layout: package lines, each followed by "[x]" or "[
         * ]" entries.
         */
        override fun getCommand(): String = "cmd overlay list"
    }
}
