/*
 * Answers "clipboard" URIs. Neither a file nor a bitmap is supplied, since getFile uses the
 * default and loadBitmap returns null, so IconProvider returns null for these URIs.
 */
package com.fenvolia.taskerm.navigationbar;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

final class ClipboardIconSource implements IconSource {
    public int getMaxSize() {
        return IconSource.DefaultImpls.getMaxSize(this);
    }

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

    /**
     * The icon value is ignored and no image is ever returned.
     */
    public Bitmap loadBitmap(Context context, String iconValue, int size) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(iconValue, "iconValue");
        return null;
    }

    /**
     * With false, a bitmap that came back would be used at its loaded size rather than shrunk to
     * the limit.
     */
    public boolean shouldScale() {
        return false;
    }
}
