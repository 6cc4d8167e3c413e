/*
 * Runs the calendar actions against an in-memory SQLite ContentProvider registered under
 * CalendarContract.AUTHORITY and seeded with one owner-access calendar named "Work". Add, delete,
 * update, query, calendar list and attendee tests read results back through the provider or
 * through output variables. The insert and view tests instead register a fake calendar app for the
 * intent and check the started activity. Actions take event times in seconds, and the provider
 * stores milliseconds.
 */
package com.fenvolia.taskerm.action.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

import net.ixletro.android.taskerm.TaskHarness;
import net.ixletro.android.taskerm.TaskerAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CalendarActionsTest extends TaskHarness {
    /** The device's calendar provider: calendars, events, attendees, and event instances in a time range, in one SQLite database. */
    public static class CalendarProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) makes an in-memory database.
            db = SQLiteDatabase.create(null);
            // Column names match the CalendarContract column constants, so the resolver calls made
            // with those constants run against these tables as they are.
            db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, calendar_displayName TEXT, calendar_access_level INTEGER)");
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, dtstart INTEGER, dtend INTEGER, allDay INTEGER,"
                    + " description TEXT, eventLocation TEXT, eventTimezone TEXT, availability INTEGER)");
            db.execSQL("CREATE TABLE attendees (_id INTEGER PRIMARY KEY, event_id INTEGER, attendeeName TEXT, attendeeEmail TEXT,"
                    + " attendeeStatus INTEGER, attendeeType INTEGER, attendeeRelationship INTEGER)");
            return true;
        }

        private static String table(Uri uri) {
            return uri.getPathSegments().get(0);
        }

        /**
         * Adds an id filter when the URI has a second segment. For events/7 with selection "title
         * = ?" it gives "(title = ?) AND _id = 7", with no selection just "_id = 7", and a bare
         * table URI keeps the selection as it is. The parentheses stop an OR in the selection from
         * escaping the id check.
         */
        private static String byId(Uri uri, String selection) {
            if (uri.getPathSegments().size() < 2) return selection;
            String id = "_id = " + ContentUris.parseId(uri);
            return selection == null ? id : "(" + selection + ") AND " + id;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String from = table(uri);
            if (from.equals("events")) {
                // Event queries read from a subquery that joins in the calendar's display name;
                // the LEFT JOIN keeps events whose calendar row is missing.
                from = "(SELECT events.*, calendar_displayName FROM events LEFT JOIN calendars ON calendar_id = calendars._id)";
            } else if (from.equals("instances")) {
                // Instances URIs look like instances/when/<begin>/<end> in milliseconds, and an
                // event is kept when it overlaps that range. With begin 1699990000000 and end
                // 1700090000000, an event from 1700000000000 to 1700003600000 is kept, and one
                // from 1000000 to 4600000 isn't. Long.parseLong makes sure only numbers reach the
                // SQL; "end" is quoted because it is an SQL keyword.
                String begin = uri.getPathSegments().get(2), end = uri.getPathSegments().get(3);
                from = "(SELECT _id AS event_id, calendar_id, title, dtstart AS begin, dtend AS \"end\" FROM events WHERE dtstart < " + Long.parseLong(end)
                        + " AND dtend > " + Long.parseLong(begin) + ")";
                // Returns before byId, because the segments after the table here are times, not a
                // row id.
                return db.query(from, projection, selection, args, null, null, sort);
            }
            return db.query(from, projection, byId(uri, selection), args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Returns the table URI with the new row's id appended, from which callers parse the
            // id.
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, byId(uri, selection), args);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri), byId(uri, selection), args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * Row id of the "Work" calendar, the only calendar that exists.
     */
    private long workCalendar;

    @Before
    public void setUpCalendar() {
        // Registering under the calendar authority routes every CalendarContract URI in these
        // tests to this provider.
        Robolectric.buildContentProvider(CalendarProvider.class).create(CalendarContract.AUTHORITY);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        ContentValues calendar = new ContentValues();
        calendar.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Work");
        calendar.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        workCalendar = ContentUris.parseId(app.getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, calendar));
    }

    /**
     * Stores a one-hour event in the Work calendar and converts its start from seconds to
     * milliseconds: 1700000000 gives dtstart 1700000000000 and dtend 1700003600000.
     */
    private long storeEvent(String title, long startSeconds) {
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, workCalendar);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DTSTART, startSeconds * 1000);
        event.put(CalendarContract.Events.DTEND, startSeconds * 1000 + 3600000);
        return ContentUris.parseId(app.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event));
    }

    /** The title of the event with the id, or null when there is none. */
    private String titleOf(long id) {
        // Queries events/<id> so byId narrows the result to that row; an empty cursor gives null,
        // which the delete test relies on. try-with-resources closes the cursor.
        try (Cursor cursor = app.getContentResolver().query(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id),
                new String[]{CalendarContract.Events.TITLE}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** A calendar app that shows and adds events. */
    private void installCalendarApp(Intent intent) {
        // A ResolveInfo with a package and activity name lets the shadow package manager resolve
        // the given intent to an activity.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.calendar";
        info.activityInfo.name = "com.example.calendar.Main";
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void calendarEventAddsTheEventToTheNamedCalendar() throws InterruptedException {
        TaskerAction add = new TaskerAction(1254);
        add.setValues("Work", "Add", "", "Dentist", "1700000000");
        // Copies the action's %cal_event_id output into %Id so the new row's id can be read back.
        assertTrue(run(add, variableSet("%Id", "%cal_event_id")));
        long id = Long.parseLong(variable("%Id"));
        assertEquals("Dentist", titleOf(id));
    }

    @Test
    public void calendarDeleteDeletesTheEvent() throws InterruptedException {
        long id = storeEvent("Gym", 1700000000L);
        TaskerAction delete = new TaskerAction(1255);
        delete.setStringArg(0, String.valueOf(id));
        assertTrue(run(delete));
        assertEquals(null, titleOf(id));
    }

    @Test
    public void calendarUpdateRenamesTheEvent() throws InterruptedException {
        long id = storeEvent("Gym", 1700000000L);
        TaskerAction update = new TaskerAction(1257);
        update.setValues(String.valueOf(id), "Swimming");
        assertTrue(run(update));
        assertEquals("Swimming", titleOf(id));
    }

    @Test
    public void calendarInsertOpensTheNewEventScreen() throws InterruptedException {
        installCalendarApp(new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI));
        TaskerAction insert = new TaskerAction(1256);
        insert.setValues("Party", "1700000000");
        assertTrue(run(insert));
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, started.getAction());
        assertEquals("Party", started.getStringExtra(CalendarContract.Events.TITLE));
        // The start given in seconds, 1700000000, reaches the intent as 1700000000000 ms.
        assertEquals(1700000000000L, started.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
    }

    @Test
    public void calendarQueryListsTheEventsInTheRange() throws InterruptedException {
        storeEvent("Early", 1000);
        storeEvent("Meeting", 1700000000L);
        TaskerAction query = new TaskerAction(1258);
        query.setValues("Work", "1699990000", "1700090000");
        // Only "Meeting" falls in 1699990000 to 1700090000 s, since "Early" at 1000 s lies
        // outside. Its start comes back in seconds, and %cal_titles2 stays as literal text because
        // there is no second event.
        assertTrue(run(query, variableSet("%Found", "%cal_titles1=%cal_starts1 %cal_titles2")));
        assertEquals("Meeting=1700000000 %cal_titles2", variable("%Found"));
    }

    @Test
    public void calendarListNamesTheCalendars() throws InterruptedException {
        assertTrue(run(new TaskerAction(1259), variableSet("%Calendars", "%cal_calendar_ids1=%cal_calendar_names1")));
        // Work is the only calendar, so the first id and name pair describes it.
        assertEquals(workCalendar + "=Work", variable("%Calendars"));
    }

    @Test
    public void calendarViewOpensTheEvent() throws InterruptedException {
        // Event 7 is never stored; the test only checks the URI of the activity that is opened.
        Uri event = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, 7);
        installCalendarApp(new Intent(Intent.ACTION_VIEW, event));
        TaskerAction view = new TaskerAction(1260);
        view.setStringArg(0, "7");
        assertTrue(run(view));
        assertEquals(event, Shadows.shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void getCalendarAttendeesGivesTheEventsAttendees() throws InterruptedException {
        long id = storeEvent("Review", 1700000000L);
        ContentValues attendee = new ContentValues();
        attendee.put(CalendarContract.Attendees.EVENT_ID, id);
        attendee.put(CalendarContract.Attendees.ATTENDEE_NAME, "Ada");
        attendee.put(CalendarContract.Attendees.ATTENDEE_EMAIL, "ada@example.com");
        // The attendee is written straight to the attendees table and linked to the event by its
        // id.
        app.getContentResolver().insert(CalendarContract.Attendees.CONTENT_URI, attendee);
        TaskerAction attendees = new TaskerAction(1263);
        attendees.setValues("Work", String.valueOf(id));
        assertTrue(run(attendees, variableSet("%Email", "%ca_email")));
        assertEquals("ada@example.com", variable("%Email"));
    }

    @Test
    public void calendarEventInAnUnknownCalendarFails() throws InterruptedException {
        TaskerAction add = new TaskerAction(1254);
        add.setValues("Holidays", "Add", "", "Beach", "1700000000");
        // Lookup is by calendar name, and only "Work" exists.
        assertEquals("Calendar Holidays not found", errmsgOf(add));
    }
}
