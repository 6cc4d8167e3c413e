/*
 * Defines how each icon type supplies its image: a file to stream as-is, or a bitmap loaded at a
 * size limit and shrunk when larger. DefaultImpls holds the shared behaviour that implementations
 * delegate to: a 150 limit, no file, no bitmap and scaling on. loadScaledBitmap ties these
 * together by calling getMaxSize, loadBitmap and shouldScale on the given source.
 */
package com.fenvolia.taskerm.navigationbar;

import android.content.Context;
import android.graphics.Bitmap;

import com.fenvolia.taskerm.image.BitmapUtils;
import com.fenvolia.taskerm.util.DisplayUtilsKt;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

interface IconSource {
    /**
     * Size limit in dp; loadScaledBitmap converts it to pixels.
     */
    int getMaxSize();

    /**
     * Size is in pixels; null means no image for this value.
     */
    Bitmap loadBitmap(Context context, String iconValue, int size);

    /**
     * A non-null file is streamed directly, and loadScaledBitmap is then skipped.
     */
    File getFile(Context context, String iconValue);

    Bitmap loadScaledBitmap(Context context, String iconValue);

    /**
     * False keeps whatever size loadBitmap returned.
     */
    boolean shouldScale();

    final class DefaultImpls {
        // Loads the bitmap at the source's size (at most 150dp) and shrinks it if it is larger
        public static Bitmap loadScaledBitmap(IconSource source, Context context, String iconValue) {
            Bitmap bitmap;
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(iconValue, "iconValue");
            // A source limit of 24 gives min(150, 24) = 24 dp; a limit of 300 is still capped at
            // 150 dp.
            int size = DisplayUtilsKt.dpToPxInt(context, Math.min(150, source.getMaxSize()));
            Bitmap loaded = source.loadBitmap(context, iconValue, size);
            if (loaded == null) {
                return null;
            }
            // A 200×100 bitmap against a 150 px size is scaled because its width exceeds it;
            // scaling passes the size as both width and height.
            if (!source.shouldScale() || (loaded.getHeight() <= size && loaded.getWidth() <= size)) {
                bitmap = loaded;
            } else {
                bitmap = BitmapUtils.scale(loaded, size, size);
            }
            return bitmap;
        }

        public static int getMaxSize(IconSource source) {
            return 150;
        }

        public static Bitmap loadBitmap(IconSource source, Context context, String iconValue, int size) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(iconValue, "iconValue");
            return null;
        }

        public static File getFile(IconSource source, Context context, String iconValue) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(iconValue, "iconValue");
            return null;
        }

        public static boolean shouldScale(IconSource source) {
            return true;
        }
    }
}
