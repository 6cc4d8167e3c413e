/*
 * Presents the content at a URL as an upload source. Length and validity are computed lazily on
 * first request and then cached; length comes from UrlHelper's content-length lookup, and validity
 * checks only the URL text, not the server. Each openStream call opens a new stream on the URL,
 * and the checksum is supplied without reading the content.
 */
package com.fenvolia.taskerm.net;

import android.content.Context;

import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultError;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.Single;

import java.io.InputStream;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

public final class UrlUpload extends StreamSource {
    private final Context context;
    private final String url;
    private final Lazy streamLength$delegate;
    private final Lazy validity$delegate;
    /**
     * References to the two lazily backed properties, index 0 for streamLength and 1 for isValid.
     */
    static final KProperty[] $$delegatedProperties = {
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UrlUpload.class), "streamLength", "getStreamLength()Ljava/lang/Long;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(UrlUpload.class), "isValid", "isValid()Lcom/fenvolia/taskerm/util/SimpleResult;"))
    };

    public UrlUpload(Context context, String url, String name) {
        super(name, null);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(url, "url");
        this.context = context;
        this.url = url;
        final class StreamLengthLazy extends Lambda<Long> implements Function0<Long> {
            StreamLengthLazy() {
                super(0);
            }

            @Override
            public Long invoke() {
                return compute();
            }

            public final Long compute() {
                // Boxed Long from UrlHelper; the lookup runs once, on the first getStreamLength
                // call.
                return UrlHelper.getContentLength(getUrl());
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
                // An empty URL is rejected before the scheme check, so it gets its own message.
                if (getUrl().length() == 0) {
                    return new SimpleResultError("Can't upload from empty URL");
                }
                if (false == StringsKt.startsWith(getUrl(), "http", false)) {
                    return new SimpleResultError(getUrl() + " is not a valid URL");
                }
                return new SuccessResult();
            }
        }
        this.validity$delegate = LazyKt.lazy((Function0) new ValidityLazy());
    }

    public UrlUpload(Context context, String str, String str2, int i, DefaultConstructorMarker marker) {
        // Bit 4 of i marks the name as omitted, giving a null name; the context and URL are always
        // kept.
        this(context, str, ((i & 4) != 0 ? (String) null : str2));
    }

    public final String getUrl() {
        return this.url;
    }

    @Override
    public InputStream openStream(boolean includeFilenameHeader) {
        try {
            // Failures opening the stream reach the caller unchecked through sneakyThrow.
            return UrlHelper.openInputStream(this.url);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public Single<String> getMd5Checksum() {
        // Emits a fixed value at once; nothing is fetched to compute a checksum.
        return Single.just("");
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

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erased cast: the original exception is rethrown as is, and the return type lets callers
        // write throw.
        throw (T) thrown;
    }
}
