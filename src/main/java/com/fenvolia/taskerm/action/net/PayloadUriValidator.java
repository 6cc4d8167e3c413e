/*
 * Passes the text entered for an NFC payload through, treating null text as empty, and for the Uri
 * payload type first runs Uri.parse on it.
 */
package com.fenvolia.taskerm.action.net;

import android.net.Uri;

import com.fenvolia.taskerm.dialog.DialogResult3;
import com.fenvolia.taskerm.nfc.NfcType;

import io.reactivex.functions.Function;

final class PayloadUriValidator<T, R> implements Function<T, R> {
    final NfcType writeType;

    @Override
    public final R apply(T t) {
        return (R) validatePayload((DialogResult3) t);
    }

    PayloadUriValidator(NfcType nfcType) {
        this.writeType = nfcType;
    }

    private final String validatePayload(DialogResult3 it) {
        String v = it.getText();
        if (v == null) {
            v = "";
        }
        if (this.writeType == NfcType.Uri) {
            try {
                Uri.parse(v);
            } catch (Exception e2) {
                // A throw from Uri.parse is rethrown as a RuntimeException, so the Single fails
                // instead of emitting the text.
                throw new RuntimeException("Invalid URI");
            }
        }
        return v;
    }
}
