/*
 * Wraps a NotificationInfo and describes it by its URL, so toString and describe both return
 * getUrl of the wrapped info.
 */
package com.fenvolia.taskerm.rx;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.notification.NotificationInfo;

public final class NotificationMediaItem {
    private final NotificationInfo mediaInfo;

    public final NotificationInfo getMediaInfo() {
        return this.mediaInfo;
    }

    public NotificationMediaItem(NotificationInfo notificationMediaInfo) {
        Intrinsics.checkParameterIsNotNull(notificationMediaInfo, "notificationMediaInfo");
        this.mediaInfo = notificationMediaInfo;
    }

    /**
     * Returns whatever getUrl gives, with no check for null.
     */
    public final String describe() {
        return this.mediaInfo.getUrl();
    }

    @Override
    public String toString() {
        return describe();
    }
}
