/*
 * Wraps the callback-based companion device association call in an RxJava Single. Each
 * subscription starts a new association request and ends the Single with either the IntentSender
 * the manager hands back or an error carrying the failure text.
 */
package com.fenvolia.taskerm.genericaction;

import android.companion.AssociationRequest;
import android.companion.CompanionDeviceManager;
import android.content.IntentSender;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

final class DeviceAssociationSubscriber implements SingleOnSubscribe<IntentSender> {
    final CompanionDeviceManager manager;

    @Override
    public final void subscribe(final SingleEmitter<IntentSender> singleEmitter) {
        // setSingleDevice(false) requests a chooser that may list several devices rather than a
        // single matching one.
        this.manager.associate(new AssociationRequest.Builder().setSingleDevice(false).build(), new CompanionDeviceManager.Callback() {
            @Override
            public void onFailure(CharSequence charSequence) {
                // A null failure text falls back to a fixed message, so the error is never built
                // from null.
                String message = charSequence != null ? charSequence.toString() : null;
                if (message == null) {
                    message = "Error associating device";
                }
                singleEmitter.onError(new RuntimeException(message));
            }

            @Override
            public void onDeviceFound(IntentSender intentSender) {
                // The sender still has to be launched to show the picker; the chosen device only
                // arrives later in that launch's result intent.
                singleEmitter.onSuccess(intentSender);
            }
        }, null);
    }

    DeviceAssociationSubscriber(CompanionDeviceManager companionDeviceManager) {
        this.manager = companionDeviceManager;
    }
}
