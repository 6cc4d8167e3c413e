/*
 * Floating bubble overlay that shows a tinted icon and label, can be dragged on both axes, and
 * reports each click to subscribers. bindViews finds the icon and label in the inflated layout,
 * tints both with the theme tint color and keeps them for subclasses through the protected
 * accessors. onClick runs the base handling and then pushes this bubble into a PublishSubject.
 * That subject is created lazily on first use and is shared by every subscriber for the life of
 * the bubble.
 */
package com.fenvolia.taskerm.floatingview;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolia.taskerm.util.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.ThemeColors;

public class Bubble extends FloatingViewBase {
    public Bubble(Context context) {
        super(context);
    }

    @Override
    protected void onShowFailed(Exception ex, Intent requiredPermissionIntent) {
    }

    @Override
    protected boolean isDraggableX() {
        return true;
    }

    @Override
    protected boolean isDraggableY() {
        return true;
    }

    @Override
    protected boolean preservePosition() {
        return false;
    }

    @Override
    protected boolean canDismissOnFling() {
        return false;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.bubble;
    }

    /**
     * Subclasses can override both id getters to bind a different icon and label from their own
     * layout; bindViews resolves whichever ids they return.
     */
    protected int getImageViewResId() {
        return R.id.imageview_clip_sender;
    }

    protected int getTextViewResId() {
        return R.id.imageview_clip_sender_label;
    }

    @Override
    protected int getYDp() {
        // Given in dp; the base class turns it into pixels for the window's y, and with top
        // alignment that pixel value is used directly as the top offset.
        return 50;
    }

    protected final ImageView getImageViewIcon() {
        return imageViewIcon;
    }

    protected final void setImageViewIcon(ImageView imageViewIcon) {
        this.imageViewIcon = imageViewIcon;
    }

    private ImageView imageViewIcon;

    protected final TextView getTextViewLabel() {
        return textViewLabel;
    }

    protected final void setTextViewLabel(TextView textViewLabel) {
        this.textViewLabel = textViewLabel;
    }

    private TextView textViewLabel;


    /**
     * Each call wraps the shared subject in publish().autoConnect(). A PublishSubject replays
     * nothing, so a subscriber only receives clicks made after it subscribes.
     */
    public final Observable<Bubble>  getOnClickSender() {
        return getOnClickSenderSubject().publish().autoConnect();
    }

    @Override
    protected void bindViews(Context context, LinearLayout root) {
        int tintColor = ThemeColors.getTintColor(context);
        // findViewById returns null when the id is absent from the layout, which leaves the field
        // null; BubbleStartStop checks for null before using either view.
        TextView label = (TextView) root.findViewById(getTextViewResId());
        ViewUtils.applyTint(label, tintColor);
        this.textViewLabel = label;
        ImageView icon = (ImageView) root.findViewById(getImageViewResId());
        ViewUtils.applyTint(icon, tintColor);
        this.imageViewIcon = icon;
    }

    @Override
    protected void onClick() {
        super.onClick();
        // Base handling runs first, then the click is emitted, which wakes any blocking wait on
        // getOnClickSender, such as those in BubbleStartStop.
        getOnClickSenderSubject().onNext(this);
    }

    static final KProperty[] clickSenderProperties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Bubble.class), "onClickSender", "getOnClickSender()Lio/reactivex/subjects/PublishSubject;"))};

    /**
     * LazyKt.lazy without a mode is synchronized, so the subject is built only once even when it
     * is first touched from more than one thread.
     */
    private final Lazy onClickSenderLazy = LazyKt.lazy(ClickSenderFactory.INSTANCE);


    private PublishSubject<Bubble> getOnClickSenderSubject() {
        Lazy lazy = this.onClickSenderLazy;
        KProperty p = clickSenderProperties[0];
        return (PublishSubject) lazy.getValue();
    }
}
