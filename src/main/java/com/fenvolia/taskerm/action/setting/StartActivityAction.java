/*
 * Generic executor that starts whatever activity an `IntentProvider` input describes. When the
 * input asks to wait, it runs the intent through `GenericActionActivityForResultForIntent` and
 * blocks for the `SimpleResult`. Otherwise it calls `startActivity` and reports success or the
 * caught exception. The input's `errorOnCancel` flag decides whether the waited outcome is passed
 * through or flattened to success.
 */
package com.fenvolia.taskerm.action.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.genericaction.GenericActionActivityForResultForIntent;
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultError;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.TaskerAction;

public final class StartActivityAction<TInput extends IntentProvider> extends TaskerActionExecutor<TInput> {
    public StartActivityAction(ExecuteService service, TaskerAction action, Bundle taskVars, ActionBase<TInput, ?, ?> actionBase) {
        super(service, action, taskVars, actionBase);
    }

    @Override
    public final SimpleResult runAction(TInput input) {
        // The intent is built against the service context, so providers such as
        // `ChannelSettingsInput` resolve their defaults from the service's package.
        Intent intent = input.getIntent((Context) getService());
        if (input.getWaitForResult()) {
            // Mask 14 sets bits 2, 4 and 8 of Kotlin's default-argument bridge, so the three
            // parameters after the intent keep their defaults.
            Single single = new GenericActionActivityForResultForIntent(intent, null, null, null, 14, null).run((Context) getService());
            if (!input.getErrorOnCancel()) {
                // Any result or error of the activity counts as success
                single = single.flatMap((Function) ResultToSuccess.instance).onErrorResumeNext((Function) ErrorToSuccess.instance);
            }
            // Blocks until the activity finishes; with `errorOnCancel` true, a failed Single
            // propagates from here as an exception instead of becoming a result.
            return (SimpleResult) single.blockingGet();
        } else {
            try {
                getService().startActivity(intent);
                return new SuccessResult();
            } catch (Exception e) {
                return new SimpleResultError(e);
            }
        }
    }
}
