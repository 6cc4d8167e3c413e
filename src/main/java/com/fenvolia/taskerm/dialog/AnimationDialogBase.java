/*
 * Holds the data an animation dialog shows: a message, a drawable, a subtitle, frame timing and
 * repeat settings, plus an optional tint, progress, max and indeterminate flag. The title and a
 * boolean flag go on to BaseDialog. There are two construction paths. The nine-argument
 * constructor fills the animation settings and leaves the progress fields at null, 0, 0 and null.
 * The progress constructor fixes the animation settings to defaults and then sets the progress
 * fields. The styled getters turn the title and message into formatted text through StringUtils.
 */
package com.fenvolia.taskerm.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

import com.fenvolia.taskerm.util.LiteralTextSource;
import com.fenvolia.taskerm.util.StringUtils;

public class AnimationDialogBase extends BaseDialog {
    private final LiteralTextSource message;
    private final AnimationDrawable animation;
    private final String subtitle;
    private final int frameDuration;
    private final int repeatCount;
    private final boolean repeat;

    public final AnimationDrawable getAnimation() {
        return this.animation;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final int getFrameDuration() {
        return this.frameDuration;
    }

    public final int getRepeatCount() {
        return this.repeatCount;
    }

    public final boolean getRepeat() {
        return this.repeat;
    }

    public AnimationDialogBase(Context context, LiteralTextSource literalTextSource, LiteralTextSource literalTextSource2, boolean z, AnimationDrawable animationDrawable, String str, int i, int i2, boolean z2) {
        super(context, literalTextSource, z);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
        this.message = literalTextSource2;
        this.animation = animationDrawable;
        this.subtitle = str;
        this.frameDuration = i;
        this.repeatCount = i2;
        this.repeat = z2;
    }

    public /* synthetic */ AnimationDialogBase(Context context, LiteralTextSource literalTextSource, LiteralTextSource literalTextSource2, boolean z, AnimationDrawable animationDrawable, String str, int i, int i2, boolean z2, int i3, kotlin.jvm.internal.DefaultConstructorMarker gVar) {
        // Set mask bits 8 to 256 default, in order, the BaseDialog flag to true, the drawable and
        // subtitle to null, frame duration and repeat count to 0, and repeat to true.
        this(context, literalTextSource, literalTextSource2, (i3 & 8) != 0 ? true : z, (i3 & 16) != 0 ? (AnimationDrawable) null : animationDrawable, (i3 & 32) != 0 ? (String) null : str, (i3 & 64) != 0 ? 0 : i, (i3 & 128) != 0 ? 0 : i2, (i3 & 256) != 0 ? true : z2);
    }

    // A progress dialog's progress, set only by the progress constructor below.
    private String animationTint;
    private int progress;
    private int max;
    private Boolean indeterminate;

    /**
     * A progress dialog's content (Show Dialog): title, text, the animation (tinted with
     * animationTint, a colour such as #FF0000, when it is set) and the progress of max, or a bar
     * that runs without an end while indeterminate is true.
     */
    public AnimationDialogBase(Context context, LiteralTextSource title, LiteralTextSource message, AnimationDrawable animation, String animationTint, int progress, int max, Boolean indeterminate) {
        // Subtitle becomes null, frame duration and repeat count 0, and both booleans true; the
        // progress fields are assigned after this delegation, which is why they cannot be final.
        this(context, title, message, true, animation, null, 0, 0, true);
        this.animationTint = animationTint;
        this.progress = progress;
        this.max = max;
        this.indeterminate = indeterminate;
    }

    public final String getAnimationTint() {
        return this.animationTint;
    }

    public final int getProgress() {
        return this.progress;
    }

    public final int getMax() {
        return this.max;
    }

    public final boolean isIndeterminate() {
        // A null flag, as left by the nine-argument constructor, counts as false.
        return Boolean.TRUE.equals(this.indeterminate);
    }

    private final CharSequence toStyledText(LiteralTextSource literalTextSource) {
        String value;
        // Returns null when the source or its value is null, otherwise the value formatted by
        // StringUtils.toFormatted.
        return (literalTextSource == null || (value = literalTextSource.getValue()) == null) ? null : StringUtils.toFormatted(value);
    }

    public final CharSequence getStyledTitle() {
        // The title comes from getTitle, which BaseDialog holds, not from a field of this class.
        return toStyledText(getTitle());
    }

    public final CharSequence getStyledMessage() {
        return toStyledText(this.message);
    }
}
