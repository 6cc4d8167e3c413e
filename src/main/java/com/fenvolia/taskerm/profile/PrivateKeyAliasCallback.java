/*
 * Connects the system key-chain alias callback to a SingleSubject, completing the subject with the
 * chosen alias or with the substitute given below.
 */
package com.fenvolia.taskerm.profile;

import android.security.KeyChainAliasCallback;

import io.reactivex.subjects.SingleSubject;

final class PrivateKeyAliasCallback implements KeyChainAliasCallback {
    final SingleSubject subject;

    PrivateKeyAliasCallback(SingleSubject subject) {
        this.subject = subject;
    }

    @Override
    public final void alias(String alias) {
        String data;
        // No chosen alias completes with an empty string
        if (alias == null) {
            data = "";
        } else {
            data = alias;
        }
        // Emitting through the subject lets the picker return its Single before the user has made
        // a choice.
        this.subject.onSuccess(data);
    }

}
