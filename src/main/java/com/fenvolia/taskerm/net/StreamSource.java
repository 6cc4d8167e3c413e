/*
 * Abstract named input source: subclasses open the stream, report its length and check validity,
 * and this class caches derived values on top. getStream opens one stream with validation on first
 * use and returns that same object afterwards. getMd5Checksum opens a second stream without
 * validation and hashes it once into a cached Single. getLength and getValidator simply forward to
 * the abstract methods.
 */
package com.fenvolia.taskerm.net;

import kotlin.LazyKt;

import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultError;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.Single;

import java.io.InputStream;

/**
 * Named input source; subclasses supply openStream, getStreamLength and isValid.
 */
public abstract class StreamSource {
    private final String name;
    /**
     * Opened at most once; every caller of getStream shares this stream, so bytes one caller reads
     * are gone for the next.
     */
    private final kotlin.Lazy streamLazy = LazyKt.lazy(new kotlin.jvm.functions.Function0<InputStream>() {
        @Override
        public InputStream invoke() {
            return openStream(true);
        }
    });
    /**
     * cache() runs the hash on the first subscription only and replays the result, so later
     * subscribers do not reopen the source.
     */
    private final kotlin.Lazy md5Lazy = LazyKt.lazy(new kotlin.jvm.functions.Function0<Single<String>>() {
        @Override
        public Single<String> invoke() {
            return RxHelper.
                    fromCallableInBackground(new kotlin.jvm.functions.Function0<String>() {
                        @Override
                        public String invoke() {
                            String checksum = ResourceStrings.getMd5(openStream(false));
                            // A null digest becomes an empty string, so the Single never emits
                            // null.
                            return checksum == null ? "" : checksum;
                        }
                    }).cache();
        }
    });

    private StreamSource(String name) {
        this.name = name;
    }

    public StreamSource(String name, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(name);
    }

    /**
     * Turns a boolean check into a result: for example, validate(false, msg) gives a
     * SimpleResultError carrying msg, and validate(true, msg) ignores msg.
     */
    protected final SimpleResult validate(boolean isValid, String errorMessageIfNot) {
        if (isValid)
            return new SuccessResult();
        else
            return new SimpleResultError(errorMessageIfNot);
    }

    public final String getName() {
        return name;
    }

    /**
     * Property references for the two lazily backed properties, stream and md5Checksum.
     */
    static final kotlin.reflect.KProperty[] delegates =
            {
                    (kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(StreamSource.class), "stream", "getStream()Ljava/io/InputStream;")),
                    (kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(StreamSource.class), "md5Checksum", "getMd5Checksum()Lio/reactivex/Single;"))
            };

    public final InputStream getStream() {
        return (InputStream) streamLazy.getValue();
    }

    public abstract InputStream openStream(boolean validate);

    public abstract Long getStreamLength();

    public final Long getLength() {
        return getStreamLength();
    }

    public abstract SimpleResult isValid();

    public final SimpleResult getValidator() {
        return isValid();
    }

    public Single<String> getMd5Checksum() {
        return (Single<String>) md5Lazy.getValue();
    }
}
