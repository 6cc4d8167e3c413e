/*
 * Writes a "Content-Type: <type>" header line and a line break to a stream, and adds the bytes
 * written to a counter it shares with its creator. It can also be called as a one-argument Kotlin
 * function.
 */
package com.fenvolia.taskerm.net;

import java.io.OutputStream;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class ContentTypeWriter extends Lambda implements Function1 {
    final OutputStream stream;
    final Ref.LongRef total;

    ContentTypeWriter(OutputStream outputStream, Ref.LongRef total) {
        super(1);
        this.stream = outputStream;
        this.total = total;
    }

    @Override
    public Object invoke(Object type) {
        return writeContentType((String) type);
    }

    /**
     * Returns the shared running total rather than this call's bytes: if the counter holds 10 and
     * the two writes report 20 and 2, it returns 32.
     */
    public final long writeContentType(String type) {
        this.total.element += NetUtils.writeText(this.stream, "Content-Type: " + type);
        this.total.element += NetUtils.writeNewLine(this.stream);
        return this.total.element;
    }
}
