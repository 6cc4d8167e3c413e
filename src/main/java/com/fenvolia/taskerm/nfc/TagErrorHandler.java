/*
 * An RxJava error callback, shared as one instance, that clears the stored current tag holder when
 * a tag write fails. After that, NfcController.writeTag fails until another tag is scanned.
 */
package com.fenvolia.taskerm.nfc;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

final class TagErrorHandler<T> implements Consumer {
    public static final TagErrorHandler INSTANCE = new TagErrorHandler();

    TagErrorHandler() {
    }

    public final void onWriteError(Throwable th) {
        Intrinsics.checkParameterIsNotNull(th, "it");
        NfcTagUtilsKt.setCurrentTagTasker((NfcTagHolder) null);
    }

    @Override
    public void accept(Object obj) {
        onWriteError((Throwable) obj);
    }
}
