/*
 * Request that sends a StreamSource's content through a BinaryUpload, with no string body. When a
 * ProgressReporter is given, its listener is created from content.getLength() before the
 * superclass stores it. Mask 3904 gives the superclass a converter built from resultClass and
 * defaultResult and leaves headers, configurer, redirects and verbose unset or off. The
 * BinaryUpload is created on the first getHttp call and reused.
 */
package com.fenvolia.taskerm.net;

import kotlin.LazyKt;

import com.fenvolia.taskerm.util.ProgressReporter;
import com.fenvolia.taskerm.util.ErrorInfo;

import io.reactivex.Single;

public class StreamContentRequest<TResult,TResultError extends ErrorInfo> extends HttpRequest<TResult,TResultError> {
    private final StreamSource content;

    public final StreamSource getContent() {
        return this.content;
    }

    public StreamContentRequest(StreamSource content, String url, String method, Class<TResult> resultClass, Class<TResultError> errorClass, Single<String> bodySingle, ProgressReporter contentConverter, TResult defaultResult) {
        // content.getLength() runs before content's null check, and only when contentConverter is
        // non-null.
        super(url, method, resultClass, errorClass, defaultResult, bodySingle, null, contentConverter != null ? contentConverter.createProgressListener(content.getLength()) : null, null, null, false, false,3904,null);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(content, "content");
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
                return new BinaryUpload<StreamContentRequest<TResult,TResultError>, TResult, TResultError>(StreamContentRequest.this);
            }
        }
        // This Lazy belongs to this class, and getHttp below reads it, so HttpRequest's default
        // Http is never requested through getHttp.
        this.httpLazy = LazyKt.lazy((kotlin.jvm.functions.Function0) new HttpProvider());
    }

    static final kotlin.reflect.KProperty[] $$delegatedProperties = {(kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(StreamContentRequest.class), "http", "getHttp()Lcom/fenvolia/taskerm/net/Http;"))};
    private final kotlin.Lazy httpLazy;

    @Override
    public Http<?, TResult, TResultError> getHttp() {
        kotlin.Lazy lazy = this.httpLazy;
        kotlin.reflect.KProperty property = $$delegatedProperties[0];
        return (Http) lazy.getValue();
    }
}
