package net.ixletro.android.taskerm;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

/** Reads the device's current wallpapers. */
public final class Wallpaper {
    /** Which wallpaper: the home screen's, the lock screen's, or both at once. */
    public enum WallpaperType {
        Launcher,
        Lock,
        All
    }

    private Wallpaper() {
    }

    /**
     * The current wallpaper of the given type, or null when it can't be read. A lock screen without
     * a wallpaper of its own shows the home screen's, so that one is returned for it.
     */
    public static Drawable getCurrentWallpaper(Context context, WallpaperType type) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        try {
            if (type == WallpaperType.Lock && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Drawable lock = readWallpaperFile(context, manager, WallpaperManager.FLAG_LOCK);
                if (lock != null) {
                    return lock;
                }
            }
            return manager.getDrawable();
        } catch (Throwable e) {
            TaskerLog.error("Wallpaper", "Couldn't get " + type + " wallpaper", e);
            return null;
        }
    }

    private static Drawable readWallpaperFile(Context context, WallpaperManager manager, int which) throws IOException {
        ParcelFileDescriptor descriptor = manager.getWallpaperFile(which);
        if (descriptor == null) {
            return null;
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor());
            return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
        } finally {
            descriptor.close();
        }
    }
}
