/*
 * Shows a bitmap, loaded on demand from a Single supplier, as the body of a ResultViewDialog whose
 * result is only Unit. ImageViewFactory receives the supplier, the target size, the activity, the
 * second text source as a caption and the linkified flag. The first, third, fourth and fifth text
 * sources become the dialog's title, subtitle, message and footer.
 */
package com.fenvolia.taskerm.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.fenvolia.taskerm.util.LiteralTextSource;

import io.reactivex.Single;

import net.ixletro.android.taskerm.ThemeUtils;

public final class ImageDialog extends ResultViewDialog<kotlin.Unit> {
    public ImageDialog(Activity activity, kotlin.jvm.functions.Function0<? extends Single<Bitmap>> aVar, Integer num, Integer num2, LiteralTextSource literalTextSource, LiteralTextSource literalTextSource2, LiteralTextSource literalTextSource3, LiteralTextSource literalTextSource4, LiteralTextSource literalTextSource5, Boolean bool, Integer num3) {
        super(activity, (kotlin.jvm.functions.Function1) new ImageViewFactory(aVar, num, num2, activity, literalTextSource2, bool), (kotlin.jvm.functions.Function0) UnitSingleProvider.instance, literalTextSource, literalTextSource3, literalTextSource4, literalTextSource5, bool, num3);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(activity, "activity");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(aVar, "image");
    }

    public /* synthetic */ ImageDialog(Activity activity, kotlin.jvm.functions.Function0 aVar, Integer num, Integer num2, LiteralTextSource literalTextSource, LiteralTextSource literalTextSource2, LiteralTextSource literalTextSource3, LiteralTextSource literalTextSource4, LiteralTextSource literalTextSource5, Boolean bool, Integer num3, int i, kotlin.jvm.internal.DefaultConstructorMarker gVar) {
        // When bit 8 is set the height falls back to the width argument, or to null if bit 4 is
        // also set, so passing only a width gives a width-by-width target; bit 1024 takes the
        // theme from ThemeUtils.getThemeId.
        this(activity, aVar, (i & 4) != 0 ? (Integer) null : num, (i & 8) != 0 ? ((i & 4) != 0 ? (Integer) null : num) : num2, (i & 16) != 0 ? (LiteralTextSource) null : literalTextSource, (i & 32) != 0 ? (LiteralTextSource) null : literalTextSource2, (i & 64) != 0 ? (LiteralTextSource) null : literalTextSource3, (i & 128) != 0 ? (LiteralTextSource) null : literalTextSource4, (i & 256) != 0 ? (LiteralTextSource) null : literalTextSource5, (i & 512) != 0 ? (Boolean) null : bool, (i & 1024) != 0 ? Integer.valueOf(ThemeUtils.getThemeId((Context) activity)) : num3);
    }
}
