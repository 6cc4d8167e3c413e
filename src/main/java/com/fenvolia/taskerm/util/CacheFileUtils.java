package com.fenvolia.taskerm.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Files in the app's cache folder, and the paths and types of files.
 */
public final class CacheFileUtils {
    private CacheFileUtils() {
    }

    /** A file named fileName in the cache subfolder folder (created if needed). */
    public static File createCacheFile(Context context, String fileName, String folder) {
        File dir = folder != null ? new File(context.getCacheDir(), folder) : context.getCacheDir();
        dir.mkdirs();
        return new File(dir, fileName);
    }

    /** An absolute path as given; a relative one is taken from the external storage root. */
    public static File toFile(String path) {
        if (path == null || path.length() == 0) return null;
        File file = new File(path);
        return file.isAbsolute() ? file : new File(Environment.getExternalStorageDirectory(), path);
    }

    public static String getMimeType(File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        if (extension == null || extension.length() == 0) return null;
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    /** The file path behind a file uri, or the media store's data column of a content uri; null when neither gives one. */
    public static String getRealFilePath(Uri uri, Context context) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        if (!"content".equals(uri.getScheme())) return null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) return null;
            int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            return index < 0 ? null : cursor.getString(index);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toRealPath(Uri uri, Context context) {
        return getRealFilePath(uri, context);
    }

    /** A content uri of the file that apps it is granted to can read (see ShareFileProvider). */
    public static Uri getUriForShare(File file, Context context) {
        return ShareFileProvider.getUri(context, file);
    }
}
