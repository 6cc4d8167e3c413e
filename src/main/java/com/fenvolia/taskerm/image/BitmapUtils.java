/*
 * Loads images into bitmaps and converts bitmaps to byte arrays and drawables. loadBitmap picks
 * its source by the form of the string: a network URL, a URI read through the ContentResolver, or
 * a plain file path. It fails through the Single when nothing decodes, and fits the result with
 * scale when both sizes are given. The getBitmap overloads only forward to loadBitmap. None of the
 * methods keeps any state.
 */
package com.fenvolia.taskerm.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Bitmap helpers: loading from a path or URI, scaling, and converting to bytes and drawables.
 */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /** Scales down or up to fit inside width x height, keeping the aspect ratio. */
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        // The smaller of the two factors makes both sides fit: 400x200 into 100x100 gives factors
        // 0.25 and 0.5, so 0.25 yields 100x50.
        float ratio = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // The floor of 1 stops a thin side from rounding to 0, e.g. 1000x1 at ratio 0.1 would be 0
        // high, and createScaledBitmap rejects zero sizes.
        int newWidth = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int newHeight = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /** Scales to exactly width x height. */
    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static byte[] getByteArray(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG ignores quality because it is lossless, so toByteArray's 100 only matters for lossy
        // formats.
        bitmap.compress(format, quality, stream);
        return stream.toByteArray();
    }

    public static byte[] toByteArray(Bitmap bitmap) {
        return getByteArray(bitmap, Bitmap.CompressFormat.PNG, 100);
    }

    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // The drawable's own bitmap is returned as is, so the caller shares it with the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so they render at 1x1.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, or the drawable paints into whatever bounds it had
        // before.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Drawable toBitmapDrawable(Bitmap bitmap) {
        return new BitmapDrawable(null, bitmap);
    }

    /**
     * Loads an image from an http(s) URL, a content/file/resource URI or a file path, in the
     * background, and fits it inside width x height when both are given.
     */
    public static Single<Bitmap> loadBitmap(final String image, final Context context, final Integer width, final Integer height) {
        // Nothing loads until the Single is subscribed, and each subscription loads the image
        // again on the io scheduler.
        return Single.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                Bitmap bitmap;
                // URLs must be tested before the generic "://" check, or http links would go to
                // the ContentResolver.
                if (image.startsWith("http://") || image.startsWith("https://")) {
                    try (InputStream stream = new URL(image).openStream()) {
                        bitmap = BitmapFactory.decodeStream(stream);
                    }
                } else if (image.contains("://")) {
                    try (InputStream stream = context.getContentResolver().openInputStream(Uri.parse(image))) {
                        bitmap = BitmapFactory.decodeStream(stream);
                    }
                } else {
                    bitmap = BitmapFactory.decodeFile(image);
                }
                // Both decode calls return null for missing or undecodable data, which becomes the
                // Single's error here.
                if (bitmap == null) {
                    throw new IllegalArgumentException("Couldn't load image " + image);
                }
                return width != null && height != null ? scale(bitmap, width, height) : bitmap;
            }
        }).subscribeOn(Schedulers.io());
    }

    public static Single<Bitmap> getBitmap(String image, Context context, Integer width, Integer height) {
        return loadBitmap(image, context, width, height);
    }

    // Kotlin default-argument form: bits 2 and 4 leave width and height unset.
    public static Single<Bitmap> getBitmap(String image, Context context, Integer width, Integer height, int mask, Object marker) {
        // For example, mask 6 clears both width and height, so the image stays unscaled.
        return loadBitmap(image, context, (mask & 2) != 0 ? null : width, (mask & 4) != 0 ? null : height);
    }
}
