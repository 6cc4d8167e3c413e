/*
 * Reads the NfcType chosen in the payload type list dialog and returns its value string,
 * substituting an empty string for a null value so the editor skips it.
 */
package com.fenvolia.taskerm.action.net;

import com.fenvolia.taskerm.dialog.DialogResult;
import com.fenvolia.taskerm.nfc.NfcType;

import io.reactivex.functions.Function;

final class NfcTypeLabelMapper<T, R> implements Function<T, R> {
    public static final NfcTypeLabelMapper INSTANCE = new NfcTypeLabelMapper();

    @Override
    public final R apply(T t) {
        return (R) getPayloadTypeLabel((DialogResult) t);
    }

    public final String getPayloadTypeLabel(DialogResult<NfcType> it) {
        String value = it.getItem().getValue();
        return value == null ? "" : value;
    }
}
