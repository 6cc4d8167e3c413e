/*
 * Decides which share trigger a received share should fire, then fires the registered
 * EventReceivedShare with that trigger id. A trigger already named on the share is used directly.
 * Otherwise the active event contexts with code 2101 are filtered by comparing each set argument
 * against the share's fields, and the user picks one match from a list dialog. All of this runs
 * inside the block passed to completable, and blockingGet waits for the dialog result.
 */
package com.fenvolia.taskerm.event.app

import android.app.Activity
import com.fenvolia.taskerm.dialog.DialogRunner
import com.fenvolia.taskerm.dialog.BaseListDialog
import com.fenvolia.taskerm.dialog.DialogItem
import com.fenvolia.taskerm.event.EventRegistry
import com.fenvolia.taskerm.image.toDrawable
import com.fenvolia.taskerm.share.ReceivedShare
import com.fenvolia.taskerm.rx.completable
import com.fenvolia.taskerm.util.getEventContexts
import com.fenvolia.taskerm.util.nullIfEmpty
import com.fenvolia.taskerm.util.toResourceString
import com.fenvolia.taskerm.util.tryOrNull
import io.reactivex.Completable
import net.ixletro.android.taskerm.EventContext
import net.ixletro.android.taskerm.Expr
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerData

fun Activity.fireReceivedShare(receivedShare: ReceivedShare): Completable {
    return completable {
        // When the argument is empty (nullIfEmpty gives null), this returns emptyDefault instead
        // of matching, so each caller decides whether an unset argument counts as a match.
        // Otherwise the argument is tested with Expr.matches against the value the getter reads
        // from the share.
        fun EventContext.argMatches(
            argNo: Int,
            emptyDefault: Boolean,
            shareValueGetter: ReceivedShare.() -> String?
        ): Boolean {
            val argValue = getStringArg(argNo).value.nullIfEmpty() ?: return emptyDefault
            return Expr.matches(argValue, receivedShare.shareValueGetter())
        }

        // Argument 1 is compared with the share's fromApp value.
        fun EventContext.argMatchesWithShareTrigger(emptyDefault: Boolean): Boolean =
            argMatches(1, emptyDefault) { fromApp }

        // Returns null when no context qualifies, or when the dialog call inside tryOrNull yields
        // no selection.
        fun pickShareTrigger(): String? {
            // events whose first argument matches come first
            val shareTriggerEvents = TaskerData.getActive(this).getEventContexts(2101)
                .sortedBy { !it.argMatchesWithShareTrigger(false) }
            // A context qualifies only if argument 2 (the trigger id) is set and every other
            // argument is either empty or matching. Here empty counts as a match, unlike the sort
            // above. Files and links are joined with joinToString, so one pattern is tested
            // against a combined string such as "a.jpg, b.png". distinct drops repeated context/id
            // pairs.
            val matchingTriggers = shareTriggerEvents.mapNotNull { eventContext ->
                val shareTriggerId = eventContext.getStringArg(2).value.nullIfEmpty()
                if (shareTriggerId != null
                    && eventContext.argMatchesWithShareTrigger(true)
                    && eventContext.argMatches(4, true) { mimeType }
                    && eventContext.argMatches(3, true) { action }
                    && eventContext.argMatches(5, true) { getFiles(this@fireReceivedShare, false).joinToString() }
                    && eventContext.argMatches(6, true) { subject }
                    && eventContext.argMatches(7, true) { text }
                    && eventContext.argMatches(8, true) { links?.joinToString() }
                ) eventContext to shareTriggerId else null
            }.distinct()
            // No dialog is shown when nothing qualifies.
            if (matchingTriggers.isEmpty()) return null
            return tryOrNull {
                val selected = DialogRunner.showList(
                    BaseListDialog(
                        this,
                        R.string.share_trigger,
                        matchingTriggers,
                        false,
                        { pair: Pair<EventContext, String> ->
                            val icon = if (pair.first.argMatchesWithShareTrigger(false)) {
                                // Only entries whose argument 1 matched fromApp get the share's
                                // icon, which sets them apart in the list.
                                receivedShare.icon?.toDrawable()
                            } else null
                            DialogItem(pair.second, icon, false)
                        },
                        noItemsText = R.string.no_share_trigger.toResourceString(this)
                    )
                ).blockingGet().selectedItem
                // A dialog that closes without a selection gives null here.
                selected?.second
            }
        }

        // A trigger named on the share skips both matching and the dialog. The id may still end up
        // null, and it is passed on as null.
        val shareTriggerId = receivedShare.shareTrigger ?: pickShareTrigger()

        // Casting the null result throws if no EventReceivedShare is registered.
        val receivedShareEvent = EventRegistry.getInstance().getEvents().firstOrNull { it is EventReceivedShare } as EventReceivedShare

        receivedShareEvent.trigger(
            this,
            null,
            ShareEventData(this, receivedShare, shareTriggerId),
            OutputReceivedShare(this, receivedShare, shareTriggerId)
        )
    }
}
