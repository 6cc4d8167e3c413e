/*
 * Returns the media info's summary, which is used as the debounce key.
 */
package com.fenvolia.taskerm.event.media

import com.fenvolia.taskerm.rx.NotificationMediaItem

internal object TrackTitleMapper {
    fun getTrackTitle(it: NotificationMediaItem): String? = it.mediaInfo.summary
}
