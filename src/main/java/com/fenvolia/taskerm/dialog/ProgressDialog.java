package com.fenvolia.taskerm.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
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
    public static final Factory factory = new Factory();
    public static final Factory INSTANCE = factory;
    public static final Factory Companion = factory;

    private volatile AlertDialog dialog;
    private volatile boolean dismissed;

    private ProgressDialog(Context context, CharSequence message, boolean cancelable) {
        DialogRunner.runOnMain(() -> {
            if (dismissed) return;
            int padding = (int) (context.getResources().getDisplayMetrics().density * 24);
            LinearLayout layout = new LinearLayout(context);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(padding, padding, padding, padding);
            layout.addView(new ProgressBar(context));
            TextView text = new TextView(context);
            text.setText(message);
            text.setPadding(padding, 0, 0, 0);
            layout.addView(text);
            dialog = new AlertDialog.Builder(context).setView(layout).setCancelable(cancelable).show();
        });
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
            if (shown != null) shown.dismiss();
            if (then != null) then.invoke();
        });
    }

    public static void dismiss(ProgressDialog dialog, Function0<?> then, int mask, Object marker) {
        dialog.dismiss((mask & 1) != 0 ? null : then);
    }

    public static void dismiss$default(ProgressDialog dialog, Function0<?> then, int mask, Object marker) {
        dismiss(dialog, then, mask, marker);
    }

    public static class ProgressDialogFactory {
        public static ProgressDialog create(ProgressDialogFactory factory, Context context, int message, boolean cancelable, int mask, Object marker) {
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
            return Single.<T>fromCallable(() -> {
                ProgressDialog progress = ProgressDialog.create(context, message);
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
