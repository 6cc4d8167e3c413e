/*
 * Passes only NotificationMediaItem instances and drops every other bus event.
 */
package com.fenvolia.taskerm.event.media

import com.fenvolia.taskerm.rx.NotificationMediaItem
import io.reactivex.functions.Predicate

internal object NonNullTrackFilter : Predicate<Any> {
    override fun test(t: Any): Boolean =
        t is NotificationMediaItem
}
