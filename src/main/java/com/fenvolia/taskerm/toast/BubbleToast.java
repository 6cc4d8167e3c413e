/*
 * Shows a toast-style floating bubble on top of the Bubble base class, with optional icon, title,
 * colours, position and click handling. The constructor stores the options and derives whether the
 * bubble takes clicks, which decides the window flags. show() resolves colours and fills the icon,
 * title and text views. It then returns a Completable that finishes after the base show plus the
 * duration, or on the first click when hideOnClick is true, and hides the bubble either way. When
 * showOverEverything holds and the accessibility service runs, the window type and manager switch
 * to the accessibility overlay.
 */
package com.fenvolia.taskerm.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolia.taskerm.floatingview.Bubble;
import com.fenvolia.taskerm.util.DisplayUtilsKt;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.SdkVersion;
import com.fenvolia.taskerm.util.StringUtils;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import net.ixletro.android.taskerm.MyAccessibilityService;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.ThemeColors;

public final class BubbleToast extends Bubble {
    /**
     * May be any CharSequence, but show() runs only String values through the HTML handling and
     * sets other types on the view unchanged.
     */
    private final CharSequence text;

    public final CharSequence getText() {
        return this.text;
    }

    /**
     * Not used as milliseconds directly: show() converts it with ResourceStrings.toDurationMillis
     * before delaying.
     */
    private final int duration;

    public final int getDuration() {
        return this.duration;
    }

    private final Drawable icon;

    public final Drawable getIcon() {
        return this.icon;
    }

    /**
     * Null means 24 dp in show().
     */
    private final Integer iconSizeDp;

    public final Integer getIconSizeDp() {
        return this.iconSizeDp;
    }

    private final String title;

    public final String getTitle() {
        return this.title;
    }

    /**
     * A colour string for StringUtils.parseColor; null, empty or unparseable values fall back to a
     * colour that contrasts with the background.
     */
    private final String textColor;

    public final String getTextColor() {
        return this.textColor;
    }

    /**
     * Null, empty or unparseable values fall back to the theme background passed through
     * adjustColor.
     */
    private final String backgroundColor;

    public final String getBackgroundColor() {
        return this.backgroundColor;
    }

    /**
     * Only an exact true counts, and null behaves like false both here and in show().
     */
    private final Boolean hideOnClick;

    public final Boolean getHideOnClick() {
        return this.hideOnClick;
    }

    /**
     * Null counts as false, so the normal alert window is used.
     */
    private final Boolean showOverEverything;

    public final Boolean getShowOverEverything() {
        return this.showOverEverything;
    }

    /**
     * Null falls back to ToastPosition.Bottom in computeLayoutParams.
     */
    private final ToastPosition position;

    public final ToastPosition getPosition() {
        return this.position;
    }

    /**
     * When set, it overrides x even for positions whose axes do not use an X offset. When null,
     * the Y offset or 28 dp may be used instead.
     */
    private final Integer positionOffsetX;

    public final Integer getPositionOffsetX() {
        return this.positionOffsetX;
    }

    private final Integer positionOffsetY;

    public final Integer getPositionOffsetY() {
        return this.positionOffsetY;
    }

    /**
     * Three states: true always parses HTML, false never does, and null decides per string in
     * logClick.
     */
    private final Boolean useHtml;

    public final Boolean getUseHtml() {
        return this.useHtml;
    }

    private final Function0<Unit> onClickInput;

    public final Function0<Unit> getOnClickInput() {
        return this.onClickInput;
    }

    // Arguments whose bit is set in defaultsMask fall back to null.
    public BubbleToast(Context context, CharSequence text, int duration, Drawable icon, Integer iconSizeDp, String title, String textColor, String backgroundColor, Boolean hideOnClick, Boolean showOverEverything, ToastPosition position, Integer positionOffsetX, Integer positionOffsetY, Boolean useHtml, Function0 onClickInput, int defaultsMask, DefaultConstructorMarker marker) {
        // Context, text and duration are never masked. For example, defaultsMask 0x28 sets bits 8
        // and 0x20, so icon and title become null while every other argument is passed through.
        this(context, text, duration, (defaultsMask & 8) != 0 ? null : icon,
                (defaultsMask & 0x10) != 0 ? null : iconSizeDp, (defaultsMask & 0x20) != 0 ? null : title,
                (defaultsMask & 0x40) != 0 ? null : textColor, (defaultsMask & 0x80) != 0 ? null : backgroundColor,
                (defaultsMask & 0x100) != 0 ? null : hideOnClick, (defaultsMask & 0x200) != 0 ? null : showOverEverything,
                (defaultsMask & 0x400) != 0 ? null : position, (defaultsMask & 0x800) != 0 ? null : positionOffsetX,
                (defaultsMask & 0x1000) != 0 ? null : positionOffsetY, (defaultsMask & 0x2000) != 0 ? null : useHtml,
                (defaultsMask & 0x4000) != 0 ? null : onClickInput);
    }

    public BubbleToast(Context context, CharSequence text, int duration, Drawable icon, Integer iconSizeDp, String title, String textColor, String backgroundColor, Boolean hideOnClick, Boolean showOverEverything, ToastPosition position, Integer positionOffsetX, Integer positionOffsetY, Boolean useHtml, Function0<Unit> onClickInput) {
        super(context);
        this.text = text;
        this.duration = duration;
        this.icon = icon;
        this.iconSizeDp = iconSizeDp;
        this.title = title;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.hideOnClick = hideOnClick;
        this.showOverEverything = showOverEverything;
        this.position = position;
        this.positionOffsetX = positionOffsetX;
        this.positionOffsetY = positionOffsetY;
        this.useHtml = useHtml;
        this.onClickInput = onClickInput;
        // True when there is a click callback or hideOnClick is exactly true, and getFlags reads
        // it to decide whether the window accepts touches.
        this.hasClickAction = this.onClickInput != null || Intrinsics.areEqual(this.hideOnClick, (Object) true);
        // Neither value is created here; each is built on first access through its getter.
        this.accessibilityWindowManagerLazy = LazyKt.lazy(DefaultAccessibilityWindowManagerProvider.INSTANCE);
        this.onClickSubjectLazy = LazyKt.lazy(PublishSubjectFactory.INSTANCE);
    }

    @Override
    protected int getFlags() {
        // Both branches clear the same bit from the base flags and differ only in adding
        // FLAG_NOT_TOUCHABLE.
        int flags = ~0x200000;
        if (this.hasClickAction) {
            return super.getFlags() & flags;
        }
        // Without a click action the toast lets touches pass through.
        return super.getFlags() & flags | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    }

    private final boolean getUseAccessibility() {
        // The accessibility overlay is used only on API 22 or higher, when showOverEverything is
        // exactly true and the service is running. A null showOverEverything counts as false.
        return SdkVersion.RuntimeFlags.isAtLeast(22) && Intrinsics.areEqual(this.showOverEverything, true) && MyAccessibilityService.isRunning();
    }

    @Override
    protected int getAlertType() {
        // Evaluated again on each call, so the window type follows the current state of the
        // service.
        if (!getUseAccessibility()) {
            return super.getAlertType();
        }
        return WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
    }

    @Override
    protected WindowManager getWindowManager() {
        if (!getUseAccessibility()) {
            WindowManager windowManager = super.getWindowManager();
            return windowManager;
        }
        WindowManager accessibilityWindowManager = getAccessibilityWindowManager();
        // A null overlay manager falls back to the base one.
        if (accessibilityWindowManager == null) {
            accessibilityWindowManager = super.getWindowManager();
        }
        return accessibilityWindowManager;
    }

    @Override
    protected void onClick() {
        // The order is base handling, then the user callback, then the click event that show() may
        // be waiting on. The event is sent even without hideOnClick, and a PublishSubject with no
        // subscriber drops it.
        super.onClick();
        if (this.onClickInput != null) {
            this.onClickInput.invoke();
        }
        getOnClickSubject().onNext(true);
    }

    /**
     * Set in bindViews; until then it is null, and show() leaves the title alone.
     */
    private TextView textViewTitle;

    public final TextView getTextViewTitle() {
        return this.textViewTitle;
    }

    public final void setTextViewTitle(TextView textViewTitle) {
        this.textViewTitle = textViewTitle;
    }

    private final boolean hasClickAction;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.super_toast;
    }

    @Override
    protected int getXPosition() {
        return 0;
    }

    @Override
    protected int getYPosition() {
        return 0;
    }

    @Override
    protected boolean isDraggableX() {
        return false;
    }

    @Override
    protected boolean isDraggableY() {
        return false;
    }

    @Override
    protected boolean usesScreenPercent() {
        return false;
    }

    @Override
    protected int getTextViewResId() {
        return R.id.textView_toast;
    }

    @Override
    protected int getImageViewResId() {
        return R.id.imageView_toast;
    }

    @Override
    protected int getShowDelay() {
        return 200;
    }

    @Override
    protected void bindViews(Context context, LinearLayout root) {
        super.bindViews(context, root);
        this.textViewTitle = (TextView) root.findViewById(R.id.textView_toast_title);
    }

    @Override
    protected WindowManager.LayoutParams computeLayoutParams(Integer x, Integer y, Integer width, Integer height) {
        int i;
        WindowManager.LayoutParams layoutParams = createLayoutParams(width, height);
        ToastPosition position = this.position;
        if (position == null) {
            position = ToastPosition.Bottom;
        }
        // Gravity decides which screen edges the x and y offsets are measured from.
        layoutParams.gravity = position.getGravity();
        // For example, offsets X=null and Y=10 with a position that uses both axes give x=10 dp
        // and y=10 dp. Each axis borrows the other offset and falls back to 28 dp only when both
        // are null.
        if (position.getOffsetAxes().usesOffsetX()) {
            Context context = getContext();
            Integer offset = this.positionOffsetX != null ? this.positionOffsetX : this.positionOffsetY;
            layoutParams.x = DisplayUtilsKt.dpToPxInt(context, offset != null ? offset.intValue() : 28);
        }
        if (position.getOffsetAxes().usesOffsetY()) {
            Context context2 = getContext();
            Integer offset2 = this.positionOffsetY != null ? this.positionOffsetY : this.positionOffsetX;
            if (offset2 != null) {
                i = offset2.intValue();
            } else {
                i = 28;
            }
            layoutParams.y = DisplayUtilsKt.dpToPxInt(context2, i);
        }
        // Explicit offsets are applied again whatever the axes. For example, X=5 and Y=null with a
        // position that uses only the Y axis give y=5 dp from the borrowed value, and x=5 dp is
        // also set here.
        if (this.positionOffsetX != null) {
            Context context3 = getContext();
            layoutParams.x = DisplayUtilsKt.dpToPxInt(context3, this.positionOffsetX.intValue());
        }
        if (this.positionOffsetY != null) {
            Context context4 = getContext();
            layoutParams.y = DisplayUtilsKt.dpToPxInt(context4, this.positionOffsetY.intValue());
        }
        return layoutParams;
    }

    // Picks black or white text from the background's brightness, weighted by its alpha.
    private final int getContrastColor(int color) {
        // Luma is computed with integer division and then scaled by the factor mapRange gives when
        // mapping alpha from 0–255 onto 1–1.5. For example, grey 128,128,128 has luma 128. With
        // factor 1.5 that becomes 192, which is at least 153, so the text is black; with factor 1
        // it stays 128, so the text is white.
        int curR = Color.red(color);
        int curG = Color.green(color);
        int curB = Color.blue(color);
        double curA = ResourceStrings.mapRange((Number) Integer.valueOf(Color.alpha(color)), (Number) 0, (Number) 255, (Number) 1, (Number) Double.valueOf(1.5d), true, true);
        return (((curR * 299) + (curG * 587)) + (curB * 114)) / 1000 * curA >= 153 ? -16777216 : -1;
    }

    private final CharSequence logClick(String value) {
        // With useHtml null, a string counts as HTML only if it contains a closing-tag or
        // self-closing marker: "a<br/>b" is parsed, while "a < b" stays plain.
        if (this.useHtml == null) {
            return StringUtils.containsAny(value, new String[]{"</", "/>"}) ? StringUtils.fromHtml(value) : value;
        } else if (this.useHtml.booleanValue()) {
            return StringUtils.fromHtml(value);
        } else {
            return value;
        }
    }

    @Override
    public Completable show() {
        int backgroundColor;
        Integer parsedBackgroundColor;
        String backgroundColorString = StringUtils.nullIfEmpty(this.backgroundColor);
        // The assignment inside the condition keeps the parsed colour only when the string is
        // non-empty and parses.
        if (backgroundColorString == null || (parsedBackgroundColor = StringUtils.parseColor(backgroundColorString)) == null) {
            backgroundColor = ResourceStrings.adjustColor(ThemeColors.getBackgroundColor(getContext()), 1.0f);
        } else {
            backgroundColor = parsedBackgroundColor.intValue();
        }
        Integer parsedTextColor;
        String textColorString = StringUtils.nullIfEmpty(this.textColor);
        // An explicit text colour wins. Otherwise the contrast colour is computed from the
        // background chosen above, so the background must be resolved first.
        Integer textColor = (textColorString == null || (parsedTextColor = StringUtils.parseColor(textColorString)) == null) ? Integer.valueOf(getContrastColor(backgroundColor)) : parsedTextColor;
        if (textColor == null) {
            textColor = Integer.valueOf(ThemeColors.getTextColor(getContext()));
        }
        int textColor2 = textColor.intValue();
        LinearLayout layoutRoot = this.layoutRoot;
        // Views may be null before binding, and each view step is skipped in that case.
        if (layoutRoot != null) {
            ResourceStrings.applyBackgroundColor((View) layoutRoot, backgroundColor);
        }
        TextView textViewLabel = getTextViewLabel();
        if (textViewLabel != null) {
            textViewLabel.setTextColor(textColor2);
        }
        ImageView imageViewIcon = getImageViewIcon();
        if (imageViewIcon != null) {
            if (this.icon == null) {
                // 8 is View.GONE, so a missing icon takes no space, and 0 is View.VISIBLE.
                imageViewIcon.setVisibility(8);
            } else {
                imageViewIcon.setVisibility(0);
                imageViewIcon.setImageDrawable(this.icon);
                Context context = imageViewIcon.getContext();
                // The size is given in dp and converted to pixels, with 24 dp used when iconSizeDp
                // is null.
                ResourceStrings.setSize((View) imageViewIcon, DisplayUtilsKt.dpToPx(context, this.iconSizeDp != null ? this.iconSizeDp.intValue() : 24));
            }
        }
        TextView textViewTitle = this.textViewTitle;
        if (textViewTitle != null) {
            CharSequence title = this.title;
            // A null or empty title hides the title view, while a set title uses the same colour
            // as the body text.
            if (title == null || title.length() == 0) {
                textViewTitle.setVisibility(8);
            } else {
                textViewTitle.setVisibility(0);
                textViewTitle.setTextColor(textColor2);
                textViewTitle.setText(logClick(this.title));
            }
        }
        TextView textViewLabel2 = getTextViewLabel();
        if (textViewLabel2 != null) {
            CharSequence text2 = this.text;
            CharSequence charSequence = text2;
            if (text2 instanceof String) {
                charSequence = logClick((String) text2);
            }
            textViewLabel2.setText(charSequence);
        }
        // delay postpones the base show() Completable's completion by the converted duration.
        Completable toastCompletable = super.show().delay(ResourceStrings.toDurationMillis(getDuration()), TimeUnit.MILLISECONDS);
        if (Intrinsics.areEqual(this.hideOnClick, (Object) true)) {
            // ambWith takes whichever source finishes first, either the first click after
            // subscription or the timer, and disposes the other. Clicks made before subscription
            // are missed because a PublishSubject does not replay.
            toastCompletable = getOnClickSubject().firstOrError().toCompletable().ambWith(toastCompletable);
        }
        // doFinally hides the bubble on completion, error or disposal, so cancelling the returned
        // Completable also hides it.
        Completable doFinally = toastCompletable.doFinally(new Action() {
            @Override
            public final void run() {
                BubbleToast.this.hide();
            }
        });
        return doFinally;
    }

    /**
     * A per-toast Lazy: its first read calls the provider, and the result, even null, is kept for
     * later reads.
     */
    private final Lazy accessibilityWindowManagerLazy;

    private final WindowManager getAccessibilityWindowManager() {
        Lazy lazy = this.accessibilityWindowManagerLazy;
        KProperty kProperty = PROPERTIES[0];
        return (WindowManager) lazy.getValue();
    }

    /**
     * Created on first use by either onClick or show(), after which both share the same subject.
     */
    private final Lazy onClickSubjectLazy;

    private final PublishSubject<Boolean> getOnClickSubject() {
        Lazy lazy = this.onClickSubjectLazy;
        KProperty kProperty = PROPERTIES[1];
        return (PublishSubject) lazy.getValue();
    }

    static final KProperty[] PROPERTIES = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BubbleToast.class), "accessibilityWindowManager", "getAccessibilityWindowManager()Landroid/view/WindowManager;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BubbleToast.class), "onClickSubject", "getOnClickSubject()Lio/reactivex/subjects/PublishSubject;"))};
}
