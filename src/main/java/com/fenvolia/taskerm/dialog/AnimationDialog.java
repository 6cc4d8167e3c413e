/*
 * Builds an animation dialog in several ways that all end in AnimationDialogBase, adding only an
 * onDismiss callback that this class stores and returns through its getter. The default-argument
 * constructors take an int mask whose set bits replace the matching arguments with defaults before
 * delegating to the full constructor. The resource-id constructors wrap both ids in
 * FormattedTextSource objects for the title and message, then reach the full constructor through
 * the mask constructor.
 */
package com.fenvolia.taskerm.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

import com.fenvolia.taskerm.util.LiteralTextSource;
import com.fenvolia.taskerm.util.FormattedTextSource;

public final class AnimationDialog extends AnimationDialogBase {
    private final kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss;

    public /* synthetic */ AnimationDialog(Context context, LiteralTextSource literalTextSource, LiteralTextSource literalTextSource2, boolean z, int i, int i2, boolean z2, AnimationDrawable animationDrawable, String str, kotlin.jvm.functions.Function0 aVar, int i3, kotlin.jvm.internal.DefaultConstructorMarker gVar) {
        // Mask bits 8, 16, 32, 64, 128, 256 and 512 default, in order, the fourth argument to
        // true, both ints to 0, the seventh argument to true and the drawable, string and callback
        // to null.
        this(context, literalTextSource, literalTextSource2, (i3 & 8) != 0 ? true : z, (i3 & 16) != 0 ? 0 : i, (i3 & 32) != 0 ? 0 : i2, (i3 & 64) != 0 ? true : z2, (i3 & 128) != 0 ? (AnimationDrawable) null : animationDrawable, (i3 & 256) != 0 ? (String) null : str, (i3 & 512) != 0 ? (kotlin.jvm.functions.Function0) null : aVar);
    }

    public final kotlin.jvm.functions.Function0<kotlin.Unit> getOnDismiss() {
        return this.onDismiss;
    }

    public AnimationDialog(Context context, LiteralTextSource literalTextSource, LiteralTextSource literalTextSource2, boolean z, int i, int i2, boolean z2, AnimationDrawable animationDrawable, String str, kotlin.jvm.functions.Function0<kotlin.Unit> aVar) {
        // The fourth argument lands in the base class's last parameter, repeat, and the seventh in
        // its fourth, which goes on to BaseDialog, so the two booleans swap positions here.
        super(context, literalTextSource, literalTextSource2, z2, animationDrawable, str, i, i2, z);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
        this.onDismiss = aVar;
    }

    /** A progress dialog (Show Dialog) shown in context; onDismiss runs once it is closed. */
    public AnimationDialog(Context context, LiteralTextSource title, LiteralTextSource message, Boolean indeterminate, int progress, int max, AnimationDrawable animation, String animationTint, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss) {
        super(context, title, message, animation, animationTint, progress, max, indeterminate);
        this.onDismiss = onDismiss;
    }

    public AnimationDialog(Context context, int i, int i2, boolean z, boolean z2) {
        // Mask 944 sets bits 16, 32, 128, 256 and 512, so only z and z2 pass through unchanged;
        // the other values written here already equal those defaults.
        this(context, (LiteralTextSource) new FormattedTextSource(context, i), (LiteralTextSource) new FormattedTextSource(context, i2), z, 0, 0, z2, null, null, null, 944, null);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public /* synthetic */ AnimationDialog(Context context, int i, int i2, boolean z, boolean z2, int i3, kotlin.jvm.internal.DefaultConstructorMarker gVar) {
        this(context, i, i2, (i3 & 8) != 0 ? true : z, (i3 & 16) != 0 ? true : z2);
    }

    public AnimationDialog(Context context, int i, int i2) {
        // Mask 24 sets bits 8 and 16, so both booleans become true and the false values written
        // here are ignored.
        this(context, i, i2, false, false, 24, null);
    }
}
