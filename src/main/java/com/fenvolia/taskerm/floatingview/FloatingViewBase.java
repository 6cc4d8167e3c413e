/*
 * Base for overlay views that are added straight to the window manager. It inflates a subclass
 * layout, places it with computed window parameters, shows and hides it with animations, and turns
 * raw touches into drags, clicks, double clicks, long clicks and fling dismissals. By default the
 * constructor runs setup, which inflates and binds the layout, reads the drag and fling switches,
 * and posts touch wiring to the main thread. show posts showInternal to the main thread and
 * returns a Completable that finishes once the view is added; when the device is connected, it
 * finishes only after the in animation ends. hide and dismissInBackground post the removal. The
 * attached flag, reported by isShown, stops repeat adds and tracks the view's state between these
 * posted steps.
 */
package com.fenvolia.taskerm.floatingview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.fenvolia.taskerm.rx.EventBusRx;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.ConnectivityChecker;
import com.fenvolia.taskerm.util.DisplayUtilsKt;
import com.fenvolia.taskerm.util.SdkVersion;

import io.reactivex.Completable;
import io.reactivex.subjects.CompletableSubject;

import java.util.Date;

import net.ixletro.android.taskerm.ManifestPermissions;
import net.ixletro.android.taskerm.R;

public abstract class FloatingViewBase extends LinearLayout implements GestureDetector.OnGestureListener {
    /**
     * The current window parameters. getDefaultParams replaces them, and drags shift x and y in
     * place before calling updateViewLayout.
     */
    WindowManager.LayoutParams params;
    protected boolean draggableX;
    protected boolean draggableY;
    protected LinearLayout layoutRoot;
    /**
     * Set when a fling starts a dismissal and cleared by showInternal; while it is set, ACTION_UP
     * skips refreshPosition.
     */
    boolean dismissing = false;

    /**
     * Snapshot of the subclass position and size hooks, taken in a single capture call so that
     * computeLayoutParams gets all four values together.
     */
    private class LayoutParamsBuilder {

        private Integer xPos;
        private Integer yPos;
        private Integer widthPx;
        private Integer heightPx;

        LayoutParamsBuilder() {
        }

        public Integer getX() {
            return xPos;
        }

        public Integer getY() {
            return yPos;
        }

        public Integer getWidth() {
            return widthPx;
        }

        public Integer getHeight() {
            return heightPx;
        }

        public LayoutParamsBuilder capture() {
            xPos = getXPosition();
            yPos = getYPosition();
            widthPx = getWidthPx();
            heightPx = getHeightPixels();
            return this;
        }
    }

    private WindowManager windowManager;
    GestureDetector gestureDetector;
    private Context context;
    /**
     * downX/downY follow the finger and are reset on each move along a draggable axis, while
     * pressX/pressY keep the ACTION_DOWN point so the click checks measure total travel from the
     * press.
     */
    private int downX;
    private int downY;
    private int pressX;
    private int pressY;
    private boolean longClicked;
    private boolean clickFinished;
    private boolean gestureStarted;
    /**
     * Time of the previous ACTION_UP in milliseconds, compared against the double-click wait.
     */
    private long lastClickTime;
    private CountDownTimer longClickTimer;
    private CountDownTimer doubleClickTimer;
    private static final Object LOCK = new Object();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Delayed removal posted by hide. showInternal cancels it and runs it at once, so a show made
     * during the out animation is not removed afterwards.
     */
    private Runnable pendingHide;
    protected boolean consumesTouch;
    private boolean attached;
    private boolean unused = false;
    private boolean flingLeftEnabled = true;
    private boolean flingRightEnabled = true;
    private boolean flingUpEnabled = true;
    private boolean flingDownEnabled = true;
    /**
     * Filled on first use by getScreenSize and never recomputed in this class.
     */
    private Point screenSize;

    public FloatingViewBase(Context context) {
        super(context);
        this.context = context;

        // setup runs from this constructor, so overridden hooks that it calls see subclass fields
        // that are not yet assigned; BubbleStartStop's verb, for one, is still null during
        // bindViews. Subclasses returning false must call setup before show, because showInternal
        // uses layoutRoot.
        if (isInflateOnCreate())
            setup(context);
    }

    public static boolean canDrawOverlays(Context context) {
        return ManifestPermissions.hasOverlayPermission(context);
    }

    @TargetApi(17)
    public Point getScreenSize() {
        if (screenSize == null) {
            screenSize = new Point();
            // getRealSize reports the full display size, including the system bars.
            getWindowManager().getDefaultDisplay().getRealSize(screenSize);
        }

        return screenSize;
    }

    protected WindowManager getWindowManager() {
        return windowManager;
    }

    public WindowManager.LayoutParams getParams() {
        return params;
    }

    /**
     * Also stores the result in params, so later drags and getCurrentPosition act on the
     * parameters that were last computed.
     */
    public WindowManager.LayoutParams getDefaultParams() {
        LayoutParamsBuilder builder = new LayoutParamsBuilder().capture();
        params = computeLayoutParams(
                builder.getX(),
                builder.getY(),
                builder.getWidth(),
                builder.getHeight()
        );

        return params;
    }

    /**
     * With screen percent on, x is a percentage of the screen width that marks the view's center.
     * On a 1080-wide screen the default 50 gives 540, and with the WRAP_CONTENT width of -2 the
     * result is 540 - (-2 / 2) = 541. When isTopAligned is true, y is taken as given in pixels
     * rather than as a percentage.
     */
    protected WindowManager.LayoutParams computeLayoutParams(Integer x, Integer y, Integer widthPx, Integer heightPx) {
        if (x == null || y == null || widthPx == null || heightPx == null) {
            return null;
        }

        WindowManager.LayoutParams params = createLayoutParams(widthPx, heightPx);

        // if params have been created before, copy over the existing x and y properties

        if (this.params == null || preservePosition()) {
            // TOP | LEFT gravity makes x and y offsets from the top-left corner of the screen.
            params.gravity = Gravity.TOP | Gravity.LEFT;

            if ( usesScreenPercent() ) {
                Point screenSize = getScreenSize();
                int xAbsolute = (int) (screenSize.x * (x / 100.0f));
                int yAbsolute = (int) (screenSize.y * (y / 100.0f));

                params.x = xAbsolute - widthPx / 2;
                params.y = isTopAligned() ? y : yAbsolute - heightPx / 2;
            } else {
                params.x = x;
                params.y = y;
            }
        } else {
            params.x = this.params.x;
            params.y = this.params.y;
        }

        return params;
    }

    protected WindowManager.LayoutParams createLayoutParams(Integer widthPx, Integer heightPx) {
        int flags = getFlags();
        int type = getAlertType();
        return new WindowManager.LayoutParams(
                widthPx,
                heightPx,
                type,
                flags,
                PixelFormat.TRANSLUCENT
        );
    }

    @TargetApi(26)
    protected int getAlertType() {
        // From Oreo on, TYPE_SYSTEM_ALERT is refused for app overlays and TYPE_APPLICATION_OVERLAY
        // is required.
        return SdkVersion.isBeforeOreo()
                ? WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
    }

    protected WindowManager getFloatViewWindowManager() {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    protected int dpToPx(int dp) {
        return DisplayUtilsKt.dpToPxInt(getContext(), dp);
    }

    protected int getFlags() {
        // NOT_FOCUSABLE leaves key input to the window underneath, and LAYOUT_NO_LIMITS lets drags
        // move the window partly off screen.
        return
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    }

    protected boolean isInflateOnCreate() {
        return true;
    }

    protected void setup(Context context) {
        // The layout is inflated first because bindViews and the posted touch setup both look
        // inside it. The fling switches are read last; they are used only once the posted touch
        // setup has run.
        this.layoutRoot = (LinearLayout) inflate(
                context,
                getLayoutResourceId(),
                null
        );
        windowManager = createWindowManager();
        initDraggableAxes();
        consumesTouch = consumesTouchEvents();
        bindViews(context, layoutRoot);
        postDeferredSetup(context);
        addView(layoutRoot);
        loadFlingSettings();
    }

    protected boolean consumesTouchEvents() {
        return true;
    }

    protected void initDraggableAxes() {
        draggableX = isDraggableX();
        draggableY = isDraggableY();
    }

    protected WindowManager createWindowManager() {
        return getFloatViewWindowManager();
    }

    private void postDeferredSetup(final Context context) {
        // GestureDetector creates a Handler on the thread that builds it, so the detector and the
        // touch listener are made on the main thread.
        final FloatingViewBase base = this;
        RxHelper.runOnMainThread(() -> {
            base.setupTouchListener(context);
        });
    }

    private void setupTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, this);

        getScrollElement().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                // The gesture detector sees every event first so that onFling can fire;
                // handleTouch then processes the four basic actions, and consumesTouch decides
                // whether those events stop here.
                gestureDetector.onTouchEvent(event);
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_CANCEL:
                        handleTouch(
                                action,
                                (int) event.getRawX(),
                                (int) event.getRawY()
                        );

                        return consumesTouch;

                    default:
                        return false;
                }
            }
        });
    }

    private void logClick(String s) {
        Log.v("Clicks", s);
    }

    private void handleTouch(int action, int x, int y) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;

                pressX = x;
                pressY = y;
                // The timer fires once after 500 ms. It counts as a long click only if the press
                // point and the last tracked drag point are within 10 px on both axes.
                longClickTimer = new CountDownTimer(getLongClickWait(), getLongClickWait()) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (Math.abs(pressX - downX) < 10 && Math.abs(pressY - downY) < 10) {
                            longClicked = true;
                            logClick("long click finished");
                            onLongClick();
                        }
                    }
                };
                longClickTimer.start();
                break;
            case MotionEvent.ACTION_UP:
                // After a drag, when positions are preserved, the window is laid out again, unless
                // a fling dismissal is under way.
                if (!dismissing && preservePosition()) {
                    refreshPosition();
                }

                onDrag(x, y);

                longClickTimer.cancel();

                // A release that follows a long click is not also a click, and moving 10 px or
                // more on either axis from the press point makes it a drag rather than a click.
                if (!longClicked) {
                    if (!isDoubleClickEnabled()) {
                        if (Math.abs(pressX - x) < 10 && Math.abs(pressY - y) < 10) {
                            logClick("click detected");
                            onClick();
                        }
                    } else  if (Math.abs(pressX - x) < 10 && Math.abs(pressY - y) < 10) {
                        // A tap within 200 ms of the previous release is a double click and
                        // cancels the pending single click. Otherwise the single click is held for
                        // 200 ms to wait for a second tap. For example, releases at 1000 and 1150
                        // ms give an elapsed time of 150, so onDoubleClick runs.
                        long now = new Date().getTime();
                        long elapsed = now - lastClickTime;
                        if (elapsed < getDoubleClickWait()) {
                            logClick("double click detected: " + elapsed);
                            if (doubleClickTimer != null) {
                                doubleClickTimer.cancel();
                                doubleClickTimer = null;
                            }
                            onDoubleClick();
                        } else {
                            doubleClickTimer = new CountDownTimer(getDoubleClickWait(), getDoubleClickWait()) {

                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    clickFinished = true;
                                    logClick("click finished");
                                    onClick();
                                }
                            };
                            doubleClickTimer.start();
                        }
                    }
                }

                longClicked = false;
                gestureStarted = false;
                clickFinished = false;
                // Set on every release, whether tap or drag, so the next release measures its gap
                // from here.
                lastClickTime = new Date().getTime();
                break;
            case MotionEvent.ACTION_MOVE:
                if (draggableX) {
                    // Each move adds the step since the previous event and then resets downX, so
                    // the window follows the finger in increments; moving from raw x 300 to 312
                    // adds 12 to params.x, or subtracts 12 when the axis is inverted.
                    float unboundDx = x - downX;
                    float dx = isInvertedX() ? -unboundDx : unboundDx;
                    params.x += dx;
                    downX = x;
                }
                if (draggableY) {
                    float unboundDy = y - downY;
                    float dy = isInvertedY() ? -unboundDy : unboundDy;
                    params.y += dy;
                    downY = y;
                }
                windowManager.updateViewLayout(this, params);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture stops the long-click timer without firing any click.
                longClickTimer.cancel();
                longClicked = false;
                gestureStarted = false;
                break;
        }
    }

    private long getDoubleClickWait() {
        return 200;
    }

    private int getLongClickWait() {
        return 500;
    }

    protected boolean isDoubleClickEnabled() {
        return false;
    }

    protected boolean isInvertedY() {
        return false;
    }

    protected boolean isInvertedX() {
        return false;
    }

    protected void refreshPosition() {
        // Skipped while hidden, because updateViewLayout needs the view to be attached to the
        // window manager.
        if (isShown()) {
            windowManager.updateViewLayout(this, getDefaultParams());
        }
    }

    /**
     * Subclasses can return a child view so that only that part of the layout takes touches.
     */
    protected View getScrollElement() {
        return layoutRoot;
    }

    protected void loadFlingSettings() {
        flingLeftEnabled = isFlingLeftEnabled();
        flingRightEnabled = isFlingRightEnabled();
        flingUpEnabled = isFlingUpEnabled();
        flingDownEnabled = isFlingDownEnabled();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float v, float v2) {
        // Only the dominant axis counts: the smaller velocity is zeroed, and then each enabled
        // direction is tested against 2000 px per second. For velocities (-2500, 1800) the y part
        // is zeroed and the left fling matches; when both magnitudes are equal, both are kept.
        float av = Math.abs(v);
        float av2 = Math.abs(v2);
        if (av > av2)
            v2 = 0;
        else if (av2 > av)
            v = 0;

        boolean isFlinged = false;
        if (flingLeftEnabled) {
            isFlinged = v < -2000;
        }
        if (!isFlinged && flingRightEnabled) {
            isFlinged = v > 2000;
        }
        if (!isFlinged && flingUpEnabled) {
            isFlinged = v2 < -2000;
        }
        if (!isFlinged && flingDownEnabled) {
            isFlinged = v2 > 2000;
        }
        Log.v("FloatingView", "X:" + v + ";Y:" + v2 + ";AX:" + av + ";AY:" + av2 + ";isFlinged:" + isFlinged);
        // onFlingStart runs for any fling that matches, but the event is consumed only when the
        // fling also dismisses the view.
        if (isFlinged) {
            onFlingStart();
            if (canDismissOnFling()) {
                dismissing = true;
                // Hiding is posted to the main thread.
                dismissInBackground();
                return true;
            }
        }
        return false;
    }

    protected void onFlingStart() {

    }

    protected boolean isFlingDownEnabled() {
        return true;
    }

    protected boolean isFlingUpEnabled() {
        return true;
    }

    protected boolean isFlingRightEnabled() {
        return true;
    }

    protected boolean isFlingLeftEnabled() {
        return true;
    }

    public void dismissInBackground() {
        // Removes the view without the out animation that hide plays.
        RxHelper.runOnMainThread(this::performHide);
    }

    protected void performHide() {
        // Clears the pending reference and the attached flag before removing, then posts a
        // HideEvent for listeners and runs the subclass hook.
        pendingHide = null;
        attached = false;
        removeView2();
        publishHideEvent();
        onHidden();
    }

    /**
     * Plays the out animation on the main thread and removes the view once getHideDelay has
     * passed. Does nothing when the view isn't shown, so a second call removes nothing.
     */
    public void hide() {
        if (!attached) {
            return;
        }
        // Cleared before the animation is posted, so a show that comes during the out animation
        // goes on to showInternal, which cancels the pending removal.
        attached = false;
        RxHelper.runOnMainThread(() -> {
            Animation animation = AnimationUtils.loadAnimation(getContext(), getAnimationOut());
            animation.setDuration(getHideDelay());
            layoutRoot.startAnimation(animation);
            pendingHide = this::performHide;
            mainHandler.postDelayed(pendingHide, getHideDelay());
        });
    }

    protected void publishHideEvent() {
        EventBusRx.post(new HideEvent());
    }

    protected void onHidden() {
    }

    @Override
    public boolean isShown() {
        return attached;
    }

    private abstract static class AnimationEndListener implements Animation.AnimationListener {
        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    public static class HideEvent {
    }

    public Completable show() {
        // Completes at once when the view is already attached, and fails at once without overlay
        // permission; otherwise the returned subject is completed or failed by showInternal.
        if (attached)
            return Completable.complete();

        if (!canDrawOverlays(context)) {
            return Completable.error(new RuntimeException("No overlay permissions"));
        }

        final CompletableSubject wait = CompletableSubject.create();

        final FloatingViewBase base = this;
        RxHelper.runOnMainThread(() -> {
            base.showInternal(wait);
        });
        return wait;
    }

    private void showInternal(final CompletableSubject wait) {
        if (pendingHide != null) {
            mainHandler.removeCallbacks(pendingHide);
            performHide();
        }
        dismissing = false;
        attached = true;
        final FloatingViewBase floatingView = this;
        try {
            getWindowManager().addView(floatingView, getDefaultParams());
            Animation animation = AnimationUtils.loadAnimation(getContext(), getAnimationIn());
            animation.setDuration(getShowDelay());

            layoutRoot.setVisibility(VISIBLE);

            ConnectivityChecker connectivityChecker = new ConnectivityChecker(context);
            // The in animation and its end callback run only when connected; otherwise the wait
            // completes at once and onShown is not called.
            if (connectivityChecker.isConnected()) {
                layoutRoot.startAnimation(animation);
                animation.setAnimationListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        wait.onComplete();
                        onShown();
                    }
                });
            } else {
                wait.onComplete();
            }
        } catch (WindowManager.BadTokenException | SecurityException ex) {
            // On either exception the subject fails, any partial add is undone, the subclass is
            // given the overlay permission intent, and attached is reset so that a later show can
            // try again.
            wait.onError(ex);
            try {
                getWindowManager().removeView(floatingView);
            } catch (Throwable ignored) {
                // the view may never have been added
            }

            onShowFailed(ex, ManifestPermissions.getOverlayPermissionIntent(context));
            attached = false;
        }
    }

    protected abstract void onShowFailed(Exception ex, Intent requiredPermissionIntent);

    public Completable removeView2() {
        // Removes the view on the calling thread and returns an already completed Completable, so
        // callers that await it never wait.
        getWindowManager().removeView(this);
        return Completable.complete();
    }

    protected void onShown() {
    }

    protected abstract boolean isDraggableY();

    protected abstract boolean preservePosition();

    protected abstract boolean canDismissOnFling();

    protected void onClick() {
    }

    protected void onDoubleClick() {
    }

    protected void onLongClick() {
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float v, float v2) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    protected abstract boolean isDraggableX();

    protected int getAnimationIn() {
        return R.anim.fade_in_toast;
    }

    protected int getAnimationOut() {
        return android.R.anim.fade_out;
    }

    protected int getHeightPixels() {
        // WRAP_CONTENT lets the window take the measured size of the layout; subclasses can
        // override it with a fixed pixel height.
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    protected int getHideDelay() {
        // Used both as the out animation's duration and as the delay before the view is removed,
        // in milliseconds.
        return 500;
    }

    protected abstract int getLayoutResourceId();

    protected int getShowDelay() {
        // Sets the in animation's duration in milliseconds; when connected, show completes only
        // after this much time.
        return 1000;
    }

    protected abstract void bindViews(Context context, LinearLayout root);

    protected int getWidthPx() {
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    protected int getXPosition() {
        // Read as a percentage of the screen width while usesScreenPercent is true, so 50 centers
        // the view horizontally.
        return 50;
    }

    protected int getCurrentXPosition() {
        // Reads the stored params, so it is only valid after getDefaultParams has run, as
        // showInternal does when it adds the view.
        return this.params.x;
    }

    public boolean isTopAligned() {
        return true;
    }

    protected boolean usesScreenPercent() {
        return true;
    }

    protected int getYPosition() {
        // Converts the subclass dp value to pixels for the default vertical position.
        return dpToPx(getYDp());
    }

    protected abstract int getYDp();

    protected int getCurrentYPosition() {
        return this.params.y;
    }

    protected Point getCurrentPosition() {
        return new Point(getCurrentXPosition(), getCurrentYPosition());
    }

    protected void onDrag(int x, int y) {

    }
}
