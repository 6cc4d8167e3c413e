/*
 * Builds a progress AlertDialog and posts that work to the main thread, so callers on any thread
 * get a ProgressDialog at once while the window appears later. The volatile dialog and dismissed
 * fields link that posted step with dismiss. If dismiss comes first, no window is built, and
 * dismiss runs the AnimationDialog's onDismiss itself instead of the window's listener running it.
 * The AnimationDialog form keeps its views so update can refill them.
 * ProgressDialogFactory.showProgress wraps background work between create and dismiss.
 */
package com.fenvolia.taskerm.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.functions.Function0;

/**
 * A spinner with a message, shown on the main thread from any thread until dismiss is called.
 */
public final class ProgressDialog {
    /**
     * All three names refer to one Factory object.
     */
    public static final Factory factory = new Factory();
    public static final Factory INSTANCE = factory;
    public static final Factory Companion = factory;

    private volatile AlertDialog dialog;
    /**
     * dismiss sets this before it posts, so a constructor step that runs after that sees true and
     * builds nothing.
     */
    private volatile boolean dismissed;

    private ProgressDialog(Context context, CharSequence message, boolean cancelable) {
        DialogRunner.runOnMain(() -> {
            if (dismissed) return;
            // 24 dp in pixels, truncated: at density 2.75 that is 66 px, and at 1.5 it is 36 px.
            int padding = (int) (context.getResources().getDisplayMetrics().density * 24);
            LinearLayout layout = new LinearLayout(context);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(padding, padding, padding, padding);
            layout.addView(new ProgressBar(context));
            TextView text = new TextView(context);
            text.setText(message);
            text.setPadding(padding, 0, 0, 0);
            layout.addView(text);
            // Assigned only on the main thread, where dismiss also reads it. A dismiss posted
            // after this step therefore finds the window.
            dialog = new AlertDialog.Builder(context).setView(layout).setCancelable(cancelable).show();
        });
    }

    // The views of a progress dialog that update changes.
    private volatile TextView messageView;
    private volatile ProgressBar bar;
    private volatile ImageView animationView;
    // What a progress dialog runs once closed, also when it closes before it could show.
    private volatile Function0<kotlin.Unit> onClosed;

    /** A progress dialog (Show Dialog): title, text, progress bar and animation; its onDismiss runs once it closes. */
    private ProgressDialog(AnimationDialog content) {
        Context context = content.getContext();
        // Stored before posting so that dismiss can invoke the callback when the window is never
        // built.
        onClosed = content.getOnDismiss();
        DialogRunner.runOnMain(() -> {
            if (dismissed) return;
            int padding = (int) (context.getResources().getDisplayMetrics().density * 24);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(padding, padding, padding, padding);
            animationView = new ImageView(context);
            layout.addView(animationView);
            messageView = new TextView(context);
            layout.addView(messageView);
            bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            layout.addView(bar);
            // Closing the window by any route runs onDismiss through this listener. dismiss then
            // skips onClosed because dialog is set, so the callback runs once.
            dialog = new AlertDialog.Builder(context).setView(layout).setOnDismissListener(d -> {
                if (content.getOnDismiss() != null) content.getOnDismiss().invoke();
            }).show();
            // Fills in the initial content. The views were assigned above, before dialog, so show
            // finds them once dialog is set.
            show(content);
        });
    }

    public static ProgressDialog create(AnimationDialog content) {
        return new ProgressDialog(content);
    }

    /** Shows the content's title, text, animation and progress where it has them; called on the main thread. */
    private void show(AnimationDialogBase content) {
        AlertDialog shown = dialog;
        // Before the window exists, or when dismiss stopped it from being built, the content is
        // dropped rather than kept for later.
        if (shown == null) return;
        if (content.getStyledTitle() != null) shown.setTitle(content.getStyledTitle());
        if (content.getStyledMessage() != null) messageView.setText(content.getStyledMessage());
        // Indeterminate, max and progress are set on every call. Max goes before progress because
        // ProgressBar clamps progress to max: with an old max of 100, setting progress 150 first
        // would stick at 100 even after max becomes 200.
        bar.setIndeterminate(content.isIndeterminate());
        bar.setMax(content.getMax());
        bar.setProgress(content.getProgress());
        AnimationDrawable animation = content.getAnimation();
        if (animation != null) {
            animationView.setImageDrawable(animation);
            if (content.getAnimationTint() != null) animationView.setColorFilter(Color.parseColor(content.getAnimationTint()));
            animation.start();
        }
    }

    /** Changes the open progress dialog to this content: a null title or text keeps the one shown. */
    public void update(AnimationDialogBase content) {
        // Posted when the caller is off the main thread, so it runs after earlier posted work such
        // as building the window.
        DialogRunner.runOnMain(() -> show(content));
    }

    public static ProgressDialog create(Context context, int message) {
        return new ProgressDialog(context, context.getString(message), false);
    }

    public static ProgressDialog show(Context context, int message) {
        return create(context, message);
    }

    public static ProgressDialog show(Context context, String message) {
        return new ProgressDialog(context, message, false);
    }

    public static ProgressDialog displayProgress(Context context, int message) {
        return create(context, message);
    }

    public void dismiss() {
        dismiss(null);
    }

    /** Closes the dialog, then runs then (if given) on the main thread. */
    public void dismiss(Function0<?> then) {
        dismissed = true;
        DialogRunner.runOnMain(() -> {
            AlertDialog shown = dialog;
            // A built window is dismissed, and its listener runs onDismiss. With no window,
            // onClosed is invoked here so that callback is not lost.
            if (shown != null) shown.dismiss();
            else if (onClosed != null) onClosed.invoke();
            if (then != null) then.invoke();
        });
    }

    public static void dismiss(ProgressDialog dialog, Function0<?> then, int mask, Object marker) {
        // Bit 1 of mask drops then. marker is not read.
        dialog.dismiss((mask & 1) != 0 ? null : then);
    }

    public static void dismiss$default(ProgressDialog dialog, Function0<?> then, int mask, Object marker) {
        dismiss(dialog, then, mask, marker);
    }

    public static class ProgressDialogFactory {
        public static ProgressDialog create(ProgressDialogFactory factory, Context context, int message, boolean cancelable, int mask, Object marker) {
            // Bit 4 of mask forces a non-cancelable dialog: mask 4 with cancelable true gives
            // false. factory and marker are not read.
            return new ProgressDialog(context, context.getString(message), (mask & 4) == 0 && cancelable);
        }

        public static ProgressDialog show(ProgressDialogFactory factory, Context context, int message, boolean cancelable, int mask, Object marker) {
            return create(factory, context, message, cancelable, mask, marker);
        }

        public static ProgressDialog create$default(ProgressDialogFactory factory, Context context, int message, boolean cancelable, int mask, Object marker) {
            return create(factory, context, message, cancelable, mask, marker);
        }

        /** Shows message while work runs on a background thread; emits its result. */
        public <T> Single<T> showProgress(Context context, int message, Function0<? extends T> work) {
            // Nothing runs until subscription. work then runs on an io thread while the dialog is
            // posted to the main thread, and the result or error is delivered on that io thread.
            return Single.<T>fromCallable(() -> {
                ProgressDialog progress = ProgressDialog.create(context, message);
                // The finally block dismisses the dialog whether work returns or throws; a throw
                // reaches the subscriber as onError.
                try {
                    return work.invoke();
                } finally {
                    progress.dismiss();
                }
            }).subscribeOn(Schedulers.io());
        }
    }

    public static final class Factory extends ProgressDialogFactory {
    }
}
