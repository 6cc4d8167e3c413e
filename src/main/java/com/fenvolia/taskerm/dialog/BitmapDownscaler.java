/*
 * Caps a bitmap at 4000 pixels a side as an RxJava map step. A bitmap within both limits is
 * returned as is, otherwise BitmapUtils.scale is asked for 4000 by 4000, so a 5000 by 3000 bitmap
 * is scaled and a 4000 by 4000 one is not.
 */
package com.fenvolia.taskerm.dialog;

import android.graphics.Bitmap;

import com.fenvolia.taskerm.image.BitmapUtils;

import io.reactivex.functions.Function;

final class BitmapDownscaler<T, R> implements Function<T, R> {
    public static final BitmapDownscaler instance = new BitmapDownscaler<>();

    public final Bitmap downscale(Bitmap bitmap) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(bitmap, "it");
        if (bitmap.getWidth() <= 4000 && bitmap.getHeight() <= 4000) {
            return bitmap;
        }
        return BitmapUtils.scale(bitmap, 4000, 4000);
    }

    @Override
    public Object apply(Object obj) {
        return downscale((Bitmap) obj);
    }
}
