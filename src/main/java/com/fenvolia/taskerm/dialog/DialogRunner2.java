/*
 * Turns a ResultViewDialog into a Single. run builds the dialog's view on an io thread, then
 * switches to the main thread, where show puts up an AlertDialog; each of its buttons, and
 * cancelling it, emits a DialogResult3. Only after that does run call the dialog's result getter,
 * and it pairs the value with the button in a Result. Disposing the Single while the window is
 * open dismisses the window.
 */
package com.fenvolia.taskerm.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.fenvolia.taskerm.helper.HtmlHelper;
import com.fenvolia.taskerm.util.LiteralTextSource;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Shows a ResultViewDialog: its title, the view it builds and up to three buttons, and emits the
 * button pressed (cancelled when dismissed) with the dialog's result.
 */
public final class DialogRunner2 {
    private DialogRunner2() {
    }

    /** The button that closed the dialog and the dialog's own result. */
    public static final class Result<T> {
        private final DialogResult3 result;
        private final T value;

        public Result(DialogResult3 result, T value) {
            this.result = result;
            this.value = value;
        }

        public DialogResult3 getResult() {
            return result;
        }

        public T getValue() {
            return value;
        }
    }

    /**
     * ImageDialog is run as a ResultViewDialog whose result value is Unit, so only the button in
     * the Result carries information.
     */
    public static Single<Result<kotlin.Unit>> showImage(ImageDialog dialog) {
        return run(dialog);
    }

    /**
     * The dialog's text parts after the title are its button labels, in the order ImageDialog's
     * callers pass them: positive (subtitle), negative (message), neutral (footer).
     */
    public static <T> Single<Result<T>> run(final ResultViewDialog<T> dialog) {
        // The view getter gets a fresh HtmlHelper. subscribeOn(io) builds the view off the main
        // thread, and observeOn(main) makes the next flatMap, and so the Single.create that builds
        // the AlertDialog, run on the main thread.
        return dialog.getViewGetter().invoke(new HtmlHelper())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<View, Single<DialogResult3>>() {
                    @Override
                    public Single<DialogResult3> apply(final View view) {
                        return Single.create(new SingleOnSubscribe<DialogResult3>() {
                            @Override
                            public void subscribe(final SingleEmitter<DialogResult3> emitter) {
                                show(dialog, view, emitter);
                            }
                        });
                    }
                })
                .flatMap(new Function<DialogResult3, Single<Result<T>>>() {
                    @Override
                    public Single<Result<T>> apply(final DialogResult3 button) {
                        // Invoked for every outcome, CANCEL included, so the dialog's value is
                        // read only once the user has answered.
                        return dialog.getResultGetter().invoke().map(new Function<T, Result<T>>() {
                            @Override
                            public Result<T> apply(T value) {
                                return new Result<T>(button, value);
                            }
                        });
                    }
                });
    }

    private static void show(ResultViewDialog<?> dialog, View view, final SingleEmitter<DialogResult3> emitter) {
        Activity activity = dialog.getActivity();
        // A null theme uses the builder's default for the activity, and a null title source leaves
        // the window untitled.
        AlertDialog.Builder builder = dialog.getTheme() != null ? new AlertDialog.Builder(activity, dialog.getTheme()) : new AlertDialog.Builder(activity);
        if (dialog.getTitle() != null) builder.setTitle(dialog.getTitle().getValue());
        builder.setView(view);
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // Any which that is neither positive nor negative is reported as NEUTRAL.
                int button = which == DialogInterface.BUTTON_POSITIVE ? DialogResult3.POSITIVE
                        : which == DialogInterface.BUTTON_NEGATIVE ? DialogResult3.NEGATIVE : DialogResult3.NEUTRAL;
                emitter.onSuccess(new DialogResult3(button));
            }
        };
        setButton(builder, DialogInterface.BUTTON_POSITIVE, dialog.getSubtitle(), onClick);
        setButton(builder, DialogInterface.BUTTON_NEGATIVE, dialog.getMessage(), onClick);
        setButton(builder, DialogInterface.BUTTON_NEUTRAL, dialog.getFooter(), onClick);
        // Cancelling, for example with back, arrives as a successful CANCEL rather than an error,
        // so subscribers must check the button.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                emitter.onSuccess(new DialogResult3(DialogResult3.CANCEL));
            }
        });
        final AlertDialog shown = builder.show();
        // Disposing the subscription while the window shows dismisses it; by RxJava's contract an
        // emitter ignores onSuccess after disposal or after its first success.
        emitter.setCancellable(new io.reactivex.functions.Cancellable() {
            @Override
            public void cancel() {
                shown.dismiss();
            }
        });
    }

    /**
     * A null label leaves that button off. Any which that is not positive or negative becomes the
     * neutral button.
     */
    private static void setButton(AlertDialog.Builder builder, int which, LiteralTextSource label, DialogInterface.OnClickListener onClick) {
        if (label == null) return;
        if (which == DialogInterface.BUTTON_POSITIVE) builder.setPositiveButton(label.getValue(), onClick);
        else if (which == DialogInterface.BUTTON_NEGATIVE) builder.setNegativeButton(label.getValue(), onClick);
        else builder.setNeutralButton(label.getValue(), onClick);
    }
}
