/*
 * Serves files from the app's cache directory for "cache" URIs, returning the file only when its
 * canonical path lies inside that directory. The file is handed back directly for streaming;
 * loading and scaling fall to the shared defaults, which return no bitmap.
 */
package com.fenvolia.taskerm.navigationbar;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

final class CacheIconSource implements IconSource {
    public int getMaxSize() {
        return IconSource.DefaultImpls.getMaxSize(this);
    }

    public Bitmap loadBitmap(Context context, String iconValue, int size) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(iconValue, "iconValue");
        return IconSource.DefaultImpls.loadBitmap(this, context, iconValue, size);
    }

    public Bitmap loadScaledBitmap(Context context, String iconValue) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(iconValue, "iconValue");
        return IconSource.DefaultImpls.loadScaledBitmap(this, context, iconValue);
    }

    public boolean shouldScale() {
        return IconSource.DefaultImpls.shouldScale(this);
    }

    public File getFile(Context context, String iconValue) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(iconValue, "iconValue");
        // When this returns null, openAssetFile falls back to loadScaledBitmap, which here yields
        // null, so the request gets no file.
        File cacheDir = context.getCacheDir();
        Intrinsics.checkExpressionValueIsNotNull(cacheDir, "context.cacheDir");
        // The icon value may hold sub-folders, as cacheUri builds "folder/name".
        File file = new File(cacheDir.getAbsolutePath() + "/" + iconValue);
        // A value such as "../other" resolves outside the cache directory and is refused; so is
        // "." since it resolves to the directory itself.
        return isInside(cacheDir, file) ? file : null;
    }

    private static boolean isInside(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The trailing separator keeps a sibling such as "/data/cache2" from passing as inside
            // "/data/cache"; a failure to resolve either path counts as outside.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
