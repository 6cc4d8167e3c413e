/*
 * A single shared function object that reads the NDEF message from an Ndef tag technology.
 * NfcTagUtilsKt passes it to withConnection, so the read happens while the tag is connected. Any
 * exception from getNdefMessage, including the checked IOException and FormatException, is
 * rethrown unchanged through sneakyThrow.
 */
package com.fenvolia.taskerm.nfc;

import android.nfc.NdefMessage;
import android.nfc.tech.Ndef;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NdefMessageReader extends Lambda implements Function1 {
    public static final NdefMessageReader INSTANCE = new NdefMessageReader();

    NdefMessageReader() {
        super(1);
    }

    public final NdefMessage readMessage(Ndef ndef) {
        Intrinsics.checkParameterIsNotNull(ndef, "receiver$0");
        try {
            return ndef.getNdefMessage();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public Object invoke(Object obj) {
        // The argument is cast to Ndef, so passing any other type fails with ClassCastException.
        return readMessage((Ndef) obj);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
