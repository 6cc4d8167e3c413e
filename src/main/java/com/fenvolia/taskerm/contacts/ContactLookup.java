package com.fenvolia.taskerm.contacts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads contacts from the contacts provider: the one a picker returned, or all that have data of
 * a given mime type.
 */
public final class ContactLookup {
    /** Name and first phone number of the contact that the Uri points to; null if there is none. */
    public static ContactData findContactByUri(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) return null;
            String name = getString(cursor, ContactsContract.Contacts.DISPLAY_NAME);
            String number = getString(cursor, ContactsContract.CommonDataKinds.Phone.NUMBER);
            if (number == null) {
                String id = getString(cursor, ContactsContract.Contacts._ID);
                if (id != null) number = findNumber(context, id);
            }
            return new ContactData(name, number);
        }
    }

    /** Every contact data row of this mime type, as the contact's name and the row's main value. */
    public static List<ContactData> findContactsByMimeType(Context context, String mimeType) {
        List<ContactData> contacts = new ArrayList<>();
        String[] projection = {ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.DATA1};
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection,
                ContactsContract.Data.MIMETYPE + "=?", new String[]{mimeType}, ContactsContract.Data.DISPLAY_NAME)) {
            while (cursor != null && cursor.moveToNext()) {
                contacts.add(new ContactData(cursor.getString(0), cursor.getString(1)));
            }
        }
        return contacts;
    }

    private static String findNumber(Context context, String contactId) {
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index >= 0 ? cursor.getString(index) : null;
    }

    private ContactLookup() {
    }
}
