/*
 * A one-argument function that adds the scanned tag's id string as the extra nfctvalue and its
 * payload as nfctpayload to the scan event Intent. NfcController.runForTag hands it to
 * HelperMonitorService.sendEventIntent.
 */
package com.fenvolia.taskerm.nfc;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TagExtrasWriter extends Lambda implements Function1 {
    final NFCTagTasker tasker;

    TagExtrasWriter(NFCTagTasker nFCTagTasker) {
        super(1);
        this.tasker = nFCTagTasker;
    }

    public final void putTagExtras(Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "receiver$0");
        intent.putExtra("nfctvalue", this.tasker.getIdString());
        intent.putExtra("nfctpayload", this.tasker.getPayload());
    }

    @Override
    public Object invoke(Object obj) {
        // Returns Unit so it can act as a Function1 over Intent. A non-Intent argument throws
        // ClassCastException.
        putTagExtras((Intent) obj);
        return Unit.INSTANCE;
    }
}
