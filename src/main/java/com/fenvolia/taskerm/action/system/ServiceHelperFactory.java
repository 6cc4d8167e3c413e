/*
 * Kotlin one-argument factory that builds a util-package `WorkProfileAction` around the given
 * `ExecuteService`, used as its Context. This helper is a different class from the toggle action
 * of the same name in this package, which passes the shared instance to its `ToggleAction`
 * constructor.
 */
package com.fenvolia.taskerm.action.system;

import android.content.Context;

import com.fenvolia.taskerm.util.WorkProfileAction;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.ExecuteService;

final class ServiceHelperFactory extends Lambda implements Function1 {

    @Override
    public final Object invoke(Object obj) {
        return create((ExecuteService) obj);
    }

    ServiceHelperFactory() {
        super(1);
    }

    public final WorkProfileAction create(ExecuteService executeService) {
        return new WorkProfileAction((Context) executeService);
    }

    public static final ServiceHelperFactory instance = new ServiceHelperFactory();
}
