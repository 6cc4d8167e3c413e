package net.ixletro.android.taskerm;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.CalendarContract;

/** Checks, before a calendar query, that calendars can be read and that a named calendar exists. */
public final class CalendarChecker {
    private CalendarChecker() {
    }

    /** Throws when calendars can't be read, or when calendar (a display name or id) isn't on the device. */
    public static void check(Context context, String calendar) {
        if (context.checkSelfPermission(Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            throw new RuntimeException("No permission to read calendars");
        }
        if (calendar == null || calendar.trim().isEmpty()) return;
        String value = calendar.trim();
        String column = value.matches("\\d+") ? CalendarContract.Calendars._ID : CalendarContract.Calendars.CALENDAR_DISPLAY_NAME;
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, column + " = ?", new String[]{value}, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                throw new RuntimeException("Calendar " + calendar + " not found");
            }
        }
    }
}
