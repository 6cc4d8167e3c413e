package com.fenvolia.taskerm.navigationbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.ImageUtils;

final class FileIconSource implements IconSource {
    public File getFile(Context context, String iconValue) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(iconValue, "iconValue");
        return IconSource.DefaultImpls.getFile(this, context, iconValue);
    }

    public Bitmap loadScaledBitmap(Context context, String iconValue) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(iconValue, "iconValue");
        return IconSource.DefaultImpls.loadScaledBitmap(this, context, iconValue);
    }

    public boolean shouldScale() {
        return IconSource.DefaultImpls.shouldScale(this);
    }

    public Bitmap loadBitmap(Context context, String iconValue, int size) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(iconValue, "iconValue");
        return ImageUtils.loadBitmap(context, Uri.parse("file:///" + iconValue), size, size, 0, "IconProviderFile");
    }

    /**
     * Read in dp by loadScaledBitmap, which takes min(150, 24) = 24.
     */
    public int getMaxSize() {
        return 24;
    }
}
