/*
 * Base for dialogs that mark the context as showing a dialog, then run a subclass's
 * showSpecificDialog with a time limit. The flag is cleared through DismissAction however the
 * dialog's Single ends.
 */
package com.fenvolia.taskerm.util;

import io.reactivex.Single;
import io.reactivex.functions.Action;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class TimedDialog {
    private TimedDialog() {
    }

    public final Single<ResultAuthenticationDialog> show(DialogConfig args) {
        Intrinsics.checkParameterIsNotNull(args, "args");
        DialogVisibilityKt.setShowingDialog(args.getContext(), true);
        // The flag is set before the subclass Single is built. timeout fails the Single after
        // getDurationMillis milliseconds, and doFinally resets the flag on success, error, timeout
        // or disposal.
        Single<ResultAuthenticationDialog> single = showSpecificDialog(args).timeout(args.getDurationMillis(), TimeUnit.MILLISECONDS).doFinally((Action) new DismissAction(args));
        Intrinsics.checkExpressionValueIsNotNull(single, "showSpecific(args).timeo…rDialog = false\n        }");
        return single;
    }

    abstract protected Single<ResultAuthenticationDialog> showSpecificDialog(DialogConfig args);

    public TimedDialog(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

}
