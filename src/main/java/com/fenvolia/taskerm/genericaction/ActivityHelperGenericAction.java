/*
 * Forwards the activity callbacks of a hosting ActivityGenericAction to the GenericActionActivity
 * that the parent class loads from the launching Intent. Lifecycle, activity-result and
 * permission-result calls all first ask getAction() for that action. When no action is available,
 * each call does nothing. No action is available when there is no intent or no id extra, or when
 * the load failed and getAction swallowed the error. The lifecycle forwarders return Unit.INSTANCE
 * when the call was delivered and null when there was no action, so a caller can tell the two
 * cases apart.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Activity;
import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * The context type is fixed to ActivityGenericAction, while TAction narrows which
 * GenericActionActivity the loaded action is cast to.
 */
public final class ActivityHelperGenericAction<TAction extends GenericActionActivity> extends HelperGenericAction<ActivityGenericAction, TAction> {
    /**
     * The codes are passed through unchanged. Only activity is null-checked, so data may arrive as
     * null.
     */
    public final void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // getAction reads a lazily loaded value, so the first forwarder to run parses the Intent
        // and later calls reuse the cached action.
        GenericActionActivity action = (GenericActionActivity)this.getAction();
        if (action != null) {
            action.onActivityResult(activity, requestCode, resultCode, data);
        }

    }

    /**
     * The arrays are checked for null but passed on as they are, without copying or length checks.
     */
    public final void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        GenericActionActivity action = (GenericActionActivity)this.getAction();
        if (action != null) {
            action.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }

    }

    public final Unit onCreate(ActivityGenericAction activityGenericAction) {
        Intrinsics.checkParameterIsNotNull(activityGenericAction, "activityGenericAction");
        GenericActionActivity action = (GenericActionActivity)this.getAction();
        Unit result;
        if (action != null) {
            action.onCreate(activityGenericAction);
            result = Unit.INSTANCE;
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Nothing here enforces an order among onCreate, onPause, onResume and onStop; each forwards
     * whenever it is called.
     */
    public final Unit onPause(ActivityGenericAction activityGenericAction) {
        Intrinsics.checkParameterIsNotNull(activityGenericAction, "activityGenericAction");
        GenericActionActivity action = (GenericActionActivity)this.getAction();
        Unit result;
        if (action != null) {
            action.onPause(activityGenericAction);
            result = Unit.INSTANCE;
        } else {
            result = null;
        }

        return result;
    }

    public final Unit onResume(ActivityGenericAction activityGenericAction) {
        Intrinsics.checkParameterIsNotNull(activityGenericAction, "activityGenericAction");
        GenericActionActivity action = (GenericActionActivity)this.getAction();
        Unit result;
        if (action != null) {
            action.onResume(activityGenericAction);
            result = Unit.INSTANCE;
        } else {
            result = null;
        }

        return result;
    }

    public final Unit onStop(ActivityGenericAction activityGenericAction) {
        Intrinsics.checkParameterIsNotNull(activityGenericAction, "activityGenericAction");
        GenericActionActivity action = (GenericActionActivity)this.getAction();
        Unit result;
        if (action != null) {
            action.onStop(activityGenericAction);
            result = Unit.INSTANCE;
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Like the other lifecycle forwarders, it forwards only the hosting action and no
     * Configuration object, so the action must read the new configuration itself.
     */
    public final Unit onConfigurationChanged(ActivityGenericAction activityGenericAction) {
        Intrinsics.checkParameterIsNotNull(activityGenericAction, "activityGenericAction");
        GenericActionActivity action = (GenericActionActivity)this.getAction();
        Unit result;
        if (action != null) {
            action.onConfigurationChanged(activityGenericAction);
            result = Unit.INSTANCE;
        } else {
            result = null;
        }

        return result;
    }

    /**
     * With no loaded action the answer is true, so the host finishes after executing. Otherwise
     * the action's own automaticallyFinishOnExecute flag decides.
     */
    public final boolean shouldFinishOnExecute() {
        GenericActionActivity action = (GenericActionActivity)this.getAction();
        return action != null?action.getAutomaticallyFinishOnExecute():true;
    }

    /**
     * The intent may be null; the parent then yields no action, and every forwarder becomes a
     * no-op.
     */
    public ActivityHelperGenericAction(ActivityGenericAction context, Intent intent) {
        super(context, intent);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }
}
