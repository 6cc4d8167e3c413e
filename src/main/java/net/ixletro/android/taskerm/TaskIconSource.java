package net.ixletro.android.taskerm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.InputStream;

/**
 * Where an icon comes from: a file path, a content or file URI, the name of a drawable of the app,
 * or the package name of an app whose icon is used.
 */
public class TaskIconSource {
    private final String source;

    public TaskIconSource(String source) {
        this.source = source == null ? "" : source;
    }

    public String getSource() {
        return source;
    }

    public boolean isEmpty() {
        return source.isEmpty();
    }

    /** The icon scaled to width x height, or null when the source gives no image. */
    public Bitmap loadBitmap(Context context, int width, int height, String logTag) {
        Bitmap bitmap = null;
        try {
            if (source.startsWith("/")) {
                bitmap = BitmapFactory.decodeFile(source);
            } else if (source.contains("://")) {
                try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(source))) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } else {
                int res = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
                Drawable drawable = res != 0 ? context.getDrawable(res) : context.getPackageManager().getApplicationIcon(source);
                bitmap = toBitmap(drawable, width, height);
            }
        } catch (Exception e) {
            TaskerLog.warn(logTag, "icon " + source + ": " + e.getMessage());
        }
        if (bitmap == null) return null;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static Bitmap toBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    @Override
    public String toString() {
        return source;
    }
}
