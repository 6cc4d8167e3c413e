/*
 * Turns the app's NFC tag handling on or off on a background thread. It saves the choice with
 * AppSettingsKt.setNfcEnabled, then enables or disables the ActivityNFCTag component. The returned
 * Completable waits for that component change before it completes.
 */
package com.fenvolia.taskerm.nfc;

import android.content.Context;

import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.settings.AppSettingsKt;
import com.fenvolia.taskerm.util.ContextUtils;

import io.reactivex.Completable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class NfcSettingsKt {
    public static final Completable setNfcEnabledAsync(final Context context, final boolean set) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        return RxHelper.completableInBackground(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                AppSettingsKt.setNfcEnabled(context, set);
                // Blocking here only holds up the background thread. An error from the component
                // change rethrows and fails the returned Completable.
                ContextUtils.setComponentEnabled(context, ActivityNFCTag.class, set).blockingAwait();
                return Unit.INSTANCE;
            }
        });
    }
}
