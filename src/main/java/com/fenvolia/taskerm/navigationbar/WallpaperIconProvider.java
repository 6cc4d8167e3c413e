/*
 * Supplies navigation-bar icons from the current wallpaper: the icon value selects a wallpaper
 * type, and that wallpaper is turned into a bitmap. Size limit, file lookup and scaled loading use
 * IconSource's shared defaults, while shouldScale reports false.
 */
package com.fenvolia.taskerm.navigationbar;

import android.content.Context;
import android.graphics.Bitmap;

import com.fenvolia.taskerm.image.BitmapUtils;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.Wallpaper;

final class WallpaperIconProvider implements IconSource {
    @Override
    public int getMaxSize() {
        return IconSource.DefaultImpls.getMaxSize(this);
    }

    @Override
    public File getFile(Context context, String iconValue) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(iconValue, "iconValue");
        return IconSource.DefaultImpls.getFile(this, context, iconValue);
    }

    @Override
    public Bitmap loadScaledBitmap(Context context, String iconValue) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(iconValue, "iconValue");
        return IconSource.DefaultImpls.loadScaledBitmap(this, context, iconValue);
    }

    @Override
    public Bitmap loadBitmap(Context context, String iconValue, int maxSize) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(iconValue, "iconValue");

        // Values that don't map to a wallpaper type give null, so the caller gets no icon.
        Wallpaper.WallpaperType sourceFor = IconProvider.Companion.wallpaperTypeOf(iconValue);
        if (sourceFor == null) return null;

        // maxSize plays no part here; the bitmap comes straight from the current wallpaper of the
        // chosen type.
        return BitmapUtils.toBitmap(Wallpaper.getCurrentWallpaper(context, sourceFor));
    }

    @Override
    public boolean shouldScale() {
        return false;
    }
}
