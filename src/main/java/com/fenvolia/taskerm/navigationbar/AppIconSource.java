/*
 * Supplies app icons for "app" URIs by splitting the icon value into a package and an optional
 * class name and asking ContextUtils.getAppIcon for that icon at the requested size. Every other
 * IconSource behaviour comes from the shared defaults, so app icons have no backing file and are
 * always decoded and scaled.
 */
package com.fenvolia.taskerm.navigationbar;

import android.content.Context;
import android.graphics.Bitmap;

import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.TagPackageInfo;

import java.io.File;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

final class AppIconSource implements IconSource {
    /**
     * Uses the shared 150 limit, so app icons are requested at up to 150 dp.
     */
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

    public boolean shouldScale() {
        return IconSource.DefaultImpls.shouldScale(this);
    }

    // The icon value is either "package" or "package/class"
    public Bitmap loadBitmap(Context context, String iconValue, int size) {
        // "com.example" gives package com.example and no class; "com.example/com.example.Main"
        // gives both; with more slashes only the first two parts are used.
        List list;
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(iconValue, "iconValue");
        CharSequence charSequence = iconValue;
        // Case-sensitive search for a slash; without one the class slot is filled with null so
        // index 1 can still be read.
        if (!StringsKt.contains(charSequence, "/", false)) {
            list = CollectionsKt.listOf(iconValue, null);
        } else {
            list = StringsKt.split(charSequence, new String[]{"/"}, false, 0);
        }
        String packageName = (String) list.get(0);
        String className = (String) list.get(1);
        if (packageName == null) {
            return null;
        }
        // The same pixel size is passed for both width and height, so the request is square.
        return ContextUtils.getAppIcon(context, new TagPackageInfo("IconProviderApp", packageName, className, Integer.valueOf(size), Integer.valueOf(size)));
    }
}
