/*
 * Runs one import as a dialog-styled activity. onCreate applies the layout and theme, marks a
 * dialog as visible, subscribes to the subclass's importData, and routes the result. A failed
 * result shows an error dialog and finishes the activity once that dialog is dismissed; a
 * successful result goes to handleResult. When the Single ends, the activity finishes if
 * isFinishOnDone allows it and no error dialog has taken over the closing. onDestroy clears the
 * dialog flag and disposes the subscription.
 */
package com.fenvolia.taskerm.datashare.import_;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.DialogResult3;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.DialogVisibilityKt;
import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.ThemeUtils;

public abstract class ActivityImportTaskerDataBase extends Activity {
    /**
     * Returns the field, which nothing in this class assigns, so onCreate sets no content view
     * unless a subclass overrides this method.
     */
    public Integer getLayoutId() {
        return this.layoutId;
    }

    private Integer layoutId;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the setDialogVisible(true) call in onCreate.
        DialogVisibilityKt.setDialogVisible(this, false);
        Disposable it = this.disposable;
        if (it != null) {
            // Disposing stops a pending import from delivering its result to a destroyed activity.
            it.dispose();
        }

    }

    /**
     * Subclasses return false to keep the activity open after the import ends.
     */
    public boolean isFinishOnDone() {
        return true;
    }

    public abstract Single<SimpleResult> importData();

    /**
     * Hook for successful results; the base implementation does nothing.
     */
    public void handleResult(SimpleResult result) {
        Intrinsics.checkParameterIsNotNull(result, "result");
    }

    public int getThemeId() {
        return R.style.Dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Integer layoutId = this.getLayoutId();
        if (layoutId != null) {
            int layoutResId = ((Number)layoutId).intValue();
            this.setContentView(layoutResId);
        }

        int themeId = this.getThemeId();
        this.getApplication().setTheme(themeId);
        Context context = (Context)this;
        // The theme is set on the application and on this context before ThemeUtils.initialize
        // runs.
        ThemeUtils.setTheme(context, themeId);
        ThemeUtils.initialize(context);
        DialogVisibilityKt.setDialogVisible(this, true);
        // Set when an error dialog is shown, so the finally action leaves the closing to that
        // dialog's dismiss handler.
        final Ref.BooleanRef finishRequested = new Ref.BooleanRef();
        finishRequested.element = false;
        final class ImportResultHandler extends Lambda implements Function1 {
            ImportResultHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object value) {
                Unit unit = Unit.INSTANCE;
                this.handle((SimpleResult)value);
                return unit;
            }

            public final void handle(SimpleResult result) {
                if (!result.isSuccess()) {
                    finishRequested.element = true;
                    final class ErrorDismissHandler extends Lambda implements Function1 {

                        ErrorDismissHandler() {
                            super(1);
                        }

                        @Override
                        public Object invoke(Object value) {
                            Unit unit = Unit.INSTANCE;
                            this.onDismiss((DialogResult3)value);
                            return unit;
                        }

                        public final void onDismiss(DialogResult3 it) {
                            Intrinsics.checkParameterIsNotNull(it, "it");
                            ActivityImportTaskerDataBase.this.finish();
                        }
                    }
                    // Shows the error message under the error title; the activity finishes once
                    // the dialog is dismissed.
                    RxHelper.subscribeWithErrorHandler(DialogHelper.showMessageDialog((Activity)ActivityImportTaskerDataBase.this, R.string.word_error, result.getErrorMessage()), (Context)ActivityImportTaskerDataBase.this, (Function1)(new ErrorDismissHandler()));
                } else {
                    ActivityImportTaskerDataBase activity = ActivityImportTaskerDataBase.this;
                    Intrinsics.checkExpressionValueIsNotNull(result, "it");
                    activity.handleResult(result);
                }

            }
        }

        // doFinally runs on success, on error and on disposal alike, so this is the single place
        // where a normal import closes the activity.
        Single<SimpleResult> single = this.importData().doFinally((Action)(new Action() {
            @Override
            public final void run() {
                if (ActivityImportTaskerDataBase.this.isFinishOnDone() && !finishRequested.element) {
                    ActivityImportTaskerDataBase.this.finish();
                }
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(single, "import()\n               \u2026      }\n                }");
        this.disposable = RxHelper.subscribeWithErrorHandler(single, context, (Function1)(new ImportResultHandler()));
    }

    private Disposable disposable;

}
