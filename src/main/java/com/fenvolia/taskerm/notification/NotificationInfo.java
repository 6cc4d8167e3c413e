/*
 * Read-only view of one notification's fields, including media metadata, plus static helpers
 * around it. NotificationInfoHelper posts an info to the Rx event bus wrapped in a
 * NotificationMediaItem and builds a one-line label from the summary, title, subtitle and subtext.
 * The static interface methods list, read and cancel the app's notifications through the system
 * NotificationManager, and each one returns quietly when that service is unavailable.
 */
package com.fenvolia.taskerm.notification;

import com.fenvolia.taskerm.rx.EventBusRx;
import com.fenvolia.taskerm.rx.NotificationMediaItem;
import com.fenvolia.taskerm.util.StringUtils;

import java.util.Map;

public interface NotificationInfo {

    public static final class NotificationInfoHelper {
        public static void showNotification(NotificationInfo notificationInfo) {
            // Only posts the wrapped info to the bus; whatever displays it is a subscriber of that
            // event.
            EventBusRx.post(new NotificationMediaItem(notificationInfo));
        }

        public static String buildTitle(NotificationInfo notificationInfo) {
            // nullIfEquals turns a "-" title into null, which is then replaced by "unknown", so
            // the label always has a title part.
            String title = StringUtils.nullIfEquals(notificationInfo.getTitle(), "-");
            if (title == null) {
                title = "unknown";
            }
            String subtitle = StringUtils.nullIfEquals(notificationInfo.getSubtitle(), "-");
            String subtext = StringUtils.nullIfEquals(notificationInfo.getSubtext(), "-");
            // Subtitle and subtext are each appended only when hasContent holds, so a "-"
            // placeholder is dropped instead of shown.
            if (StringUtils.hasContent(subtitle)) {
                String str = " - ";
                title = title + str + subtitle;
            }
            if (StringUtils.hasContent(subtext)) {
                title = title + " - " + subtext;
            }
            // The summary is used as is, without the "-" filter; for summary "Mail", title "-",
            // subtitle "Inbox" and subtext "-" the result is "Mail - unknown - Inbox".
            return notificationInfo.getSummary() + " - " + title;
        }
    }

    Integer getColor();

    String getContent();

    Long getNotificationId();

    Integer getIcon();

    String getSummary();

    String getText();

    String getSubtitle();

    String getSubtext();

    String getTitle();

    Long getTimestamp();

    String[] getActions();

    String getChannel();

    Map<String, Object> getExtras();

    Integer getPriority();

    String[] getTags();

    String getUrl();

    boolean isOngoing();

    /** Media details of the track a media notification shows; null when the notification has none. */
    Long getTrackNumber();

    String getGenre();

    /** The track's length in milliseconds. */
    Long getDuration();

    /** The player's state, e.g. "playing" or "paused". */
    String getState();

    String getAppName();

    Long getDiscNumber();

    Long getYear();

    Float getRating();

    String[] getActionLabels();

    /** The app's notifications that are showing now. */
    static java.util.List<android.service.notification.StatusBarNotification> getActiveNotifications(android.content.Context context) {
        android.app.NotificationManager manager = context.getSystemService(android.app.NotificationManager.class);
        // A missing NotificationManager gives an empty list, never null, so callers can iterate
        // without checking.
        if (manager == null) return java.util.Collections.emptyList();
        // Arrays.asList gives a fixed-size list backed by the returned array, so callers cannot
        // add or remove entries.
        return java.util.Arrays.asList(manager.getActiveNotifications());
    }

    /** The title a notification shows, or null. */
    static String getTitle(android.app.Notification notification) {
        // EXTRA_TITLE may hold styled text; toString keeps only the characters.
        CharSequence title = notification.extras.getCharSequence(android.app.Notification.EXTRA_TITLE);
        return title == null ? null : title.toString();
    }

    /** Cancels the app's notification posted with this tag (its id string). */
    static void cancel(android.content.Context context, String tag) {
        android.app.NotificationManager manager = context.getSystemService(android.app.NotificationManager.class);
        // Only an int id is passed, so this matches a notification posted with no tag under id
        // tag.hashCode(); for example, "sync" cancels id "sync".hashCode(), and without a manager
        // nothing happens.
        if (manager != null) manager.cancel(tag.hashCode());
    }
}
