/*
 * Builds content uris for local files and answers resolver calls on them. getUri puts the file's
 * absolute path into the uri path under the app's own authority, and each read call turns that
 * path straight back into a File through toFile. Insert, delete and update always throw.
 */
package com.fenvolia.taskerm.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Serves files read-only under content uris (content://AUTHORITY/absolute/path). It isn't
 * exported, so another app can only read a uri it was granted.
 */
public final class ShareFileProvider extends ContentProvider {

    /**
     * The authority is the package name plus ".sharefiles", so it has to match the authority the
     * provider is declared under; a file /cache/a.txt keeps /cache/a.txt as its uri path.
     */
    public static Uri getUri(Context context, File file) {
        return new Uri.Builder().scheme("content").authority(context.getPackageName() + ".sharefiles").path(file.getAbsolutePath()).build();
    }

    private static File toFile(Uri uri) {
        return new File(uri.getPath());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The name and size columns that apps receiving a shared file ask for. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = toFile(uri);
        // The projection is ignored: the cursor always has these two columns and one row, and
        // File.length gives 0 for a file that doesn't exist.
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, 1);
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return CacheFileUtils.getMimeType(toFile(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode argument is ignored, so even a write mode opens the file read-only.
        return ParcelFileDescriptor.open(toFile(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Shared files are read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Shared files are read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Shared files are read-only");
    }
}
