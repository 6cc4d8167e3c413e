/*
 * BodyRequest variant that also carries a StreamSource and is sent by a MultipartUpload instead of
 * a StringBodyHttp. When a ProgressReporter is given, its progress listener is created from the
 * content's length before the superclass stores it; with no reporter the request has no listener.
 * The Http instance is created on the first getHttp call and reused after that.
 */
package com.fenvolia.taskerm.net;

import kotlin.LazyKt;

import com.fenvolia.taskerm.util.ProgressReporter;
import com.fenvolia.taskerm.util.ErrorInfo;

import io.reactivex.Single;

public final class ContentRequest<TResult,TResultError extends ErrorInfo> extends BodyRequest<TResult,TResultError> {
    private final StreamSource content;

    public final StreamSource getContent() {
        return this.content;
    }

    public ContentRequest(StreamSource content, Object body, String url, String method,
                          Class<TResult> resultClass,
                          Class<TResultError> errorClass, Single<String> bodySingle, ProgressReporter contentConverter, TResult defaultResult) {
        // content.getLength() is read here, before content's own null check, and only when
        // contentConverter is non-null.
        super(body, url, method, resultClass, errorClass, bodySingle, contentConverter != null ? contentConverter.createProgressListener(content.getLength()) : null, defaultResult);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(content, "content");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(body, "body");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(url, "url");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(method, "method");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(resultClass, "resultClass");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(errorClass, "errorClass");
        this.content = content;
        final class HttpProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            HttpProvider() {
                super(0);
            }

            @Override
            public Object invoke() {
                return new MultipartUpload<TResult, TResultError>(ContentRequest.this);
            }
        }
        // Uses its own Lazy field, so this class's getHttp returns the MultipartUpload and never
        // the inherited StringBodyHttp.
        this.httpLazy = LazyKt.lazy((kotlin.jvm.functions.Function0) new HttpProvider());
    }

    /**
     * Default-argument form: bit 0x100 of i replaces defaultResult with null, and no other bit is
     * read. For example, i = 0x100 gives a request with a null default result.
     */
    public ContentRequest(StreamSource content, Object body, String url, String method, Class resultClass, Class errorClass, Single single, ProgressReporter contentConverter, Object defaultResult, int i, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(content, body, url, method, resultClass, errorClass, single, contentConverter, (TResult) ((i & 0x100) != 0 ? null : defaultResult));
    }

    static final kotlin.reflect.KProperty[] $$delegatedProperties = {(kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(ContentRequest.class), "http", "getHttp()Lcom/fenvolia/taskerm/net/Http;"))};
    private final kotlin.Lazy httpLazy;

    @Override
    public Http<?, TResult, TResultError> getHttp() {
        kotlin.Lazy lazy = this.httpLazy;
        kotlin.reflect.KProperty property = $$delegatedProperties[0];
        return (Http) lazy.getValue();
    }
}
