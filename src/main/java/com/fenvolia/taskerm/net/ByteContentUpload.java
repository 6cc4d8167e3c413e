/*
 * Presents an in-memory byte array as an upload source. Its length and validity are worked out
 * lazily on first request and then cached, with validity depending on the length: an empty array
 * fails with a message, any other is passed through validate. Each openStream call starts a new
 * stream at the first byte.
 */
package com.fenvolia.taskerm.net;

import com.fenvolia.taskerm.util.SimpleResult;

import java.io.ByteArrayInputStream;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public class ByteContentUpload extends StreamSource {
    private final byte[] bytes;
    private final Lazy streamLength$delegate;
    private final Lazy validity$delegate;
    /**
     * References to the two lazily backed properties, indexed 0 for streamLength and 1 for isValid
     * by the getters below.
     */
    static final KProperty[] $$delegatedProperties = {
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ByteContentUpload.class), "streamLength", "getStreamLength()Ljava/lang/Long;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ByteContentUpload.class), "isValid", "isValid()Lcom/fenvolia/taskerm/util/SimpleResult;"))
    };

    public ByteContentUpload(byte[] bytes, String name) {
        super(name, null);
        Intrinsics.checkParameterIsNotNull(bytes, "bytes");
        this.bytes = bytes;
        final class StreamLengthLazy extends Lambda<Long> implements Function0<Long> {
            StreamLengthLazy() {
                super(0);
            }

            @Override
            public Long invoke() {
                return compute();
            }

            public final long compute() {
                // The array length widened to long; e.g. a 5-byte array gives 5.
                return getBytes().length;
            }
        }
        this.streamLength$delegate = LazyKt.lazy((Function0) new StreamLengthLazy());
        final class ValidityLazy extends Lambda<SimpleResult> implements Function0<SimpleResult> {
            ValidityLazy() {
                super(0);
            }

            @Override
            public SimpleResult invoke() {
                return compute();
            }

            public final SimpleResult compute() {
                // Reads streamLength, so the length is computed first if it hasn't been; a length
                // of 0 fails with the empty-content message.
                return validate((getStreamLength().longValue() > 0L), "Can't upload empty content");
            }
        }
        this.validity$delegate = LazyKt.lazy((Function0) new ValidityLazy());
    }

    @Override
    public ByteArrayInputStream openStream(boolean includeFilenameHeader) {
        // A new stream per call, so repeated reads each see the whole array; the header flag has
        // no effect on the bytes.
        return new ByteArrayInputStream(bytes);
    }

    public final byte[] getBytes() {
        return this.bytes;
    }

    @Override
    public Long getStreamLength() {
        Lazy lazy = streamLength$delegate;
        KProperty kProperty = $$delegatedProperties[0];
        return (Long) lazy.getValue();
    }

    @Override
    public SimpleResult isValid() {
        Lazy lazy = validity$delegate;
        KProperty kProperty = $$delegatedProperties[1];
        return (SimpleResult) lazy.getValue();
    }
}
