/*
 * Builds a Completable, through RxHelper.completableInBackground, that switches the secondary-app
 * feature on or off for the given Context. It stores the flag in SecondaryAppSettings and then
 * enables or disables the ActivitySecondaryApp component.
 */
package com.fenvolia.taskerm.util;

import android.content.Context;

import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.settings.SecondaryAppSettings;

import io.reactivex.Completable;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ProfileQuietModeKt {
    public static final Completable setQuietMode(final Context context, final boolean z) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        final class SecondaryAppLambda extends Lambda implements Function0 {
            SecondaryAppLambda() {
                super(0);
            }

            @Override
            public Object invoke() {
                SecondaryAppSettings.setEnabled(context, z);
                // blockingAwait holds this background step until the component change finishes and
                // rethrows its error, so the returned Completable fails when the change fails,
                // even though the setting has already been saved.
                ContextUtils.setComponentEnabled(context, ActivitySecondaryApp.class, z).blockingAwait();
                return Unit.INSTANCE;
            }
        }
        return RxHelper.completableInBackground(new SecondaryAppLambda());
    }
}
