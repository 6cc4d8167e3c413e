/*
 * Request that carries a body object. The body is turned into a string once, on first use, and
 * sent by a StringBodyHttp that is created lazily on the first getHttp call. A String body is sent
 * unchanged; any other object is serialized to JSON with the shared Gson instance from GsonHolder.
 * The superclass gets a null converter and mask 3904, so its result converter is built from
 * resultClass and defaultResult, and headers, configurer, redirects and verbose start unset or
 * off.
 */
package com.fenvolia.taskerm.net;

import kotlin.LazyKt;

import com.fenvolia.taskerm.json.GsonHolder;
import com.fenvolia.taskerm.util.ErrorInfo;
import com.fenvolia.taskerm.util.ProgressListener;

import io.reactivex.Single;

public class BodyRequest<TResult,TResultError extends ErrorInfo> extends HttpRequest<TResult,TResultError> {
    /**
     * Property metadata for the two lazy values. The getters read an entry but take the value only
     * from the Lazy.
     */
    static final kotlin.reflect.KProperty[] $$delegatedProperties = {(kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(BodyRequest.class), "bodyString", "getBodyString()Ljava/lang/String;")), (kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(BodyRequest.class), "http", "getHttp()Lcom/fenvolia/taskerm/net/Http;"))};
    private final kotlin.Lazy bodyStringLazy;

    private final Object body;

    /**
     * Computed by BodyStringProvider on the first call and cached, so later changes inside the
     * body object do not reach the sent string.
     */
    public final String getBodyString() {
        kotlin.Lazy lazy = this.bodyStringLazy;
        kotlin.reflect.KProperty property = $$delegatedProperties[0];
        return (String) lazy.getValue();
    }

    private final kotlin.Lazy httpLazy;

    @Override
    public Http<?, TResult, TResultError> getHttp() {
        kotlin.Lazy lazy = this.httpLazy;
        kotlin.reflect.KProperty property = $$delegatedProperties[1];
        return (Http) lazy.getValue();
    }

    /**
     * Mask bit 0x40 in 3904 replaces the null resultConverter with a default one. Without that
     * bit, the superclass null check would reject it.
     */
    public BodyRequest(Object body, String url, String method, Class<TResult> resultClass,Class<TResultError> errorClass, Single<String> bodySingle, ProgressListener progressListener, TResult defaultResult) {
        super(url, method, resultClass, errorClass, defaultResult, bodySingle, null, progressListener, null, null, false, false, 3904, null);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(body, "body");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(url, "url");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(method, "method");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(resultClass, "resultClass");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(errorClass, "errorClass");
        this.body = body;
        // Strings are sent as they are, anything else as JSON
        final class BodyStringProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            BodyStringProvider() {
                super(0);
            }

            @Override
            public Object invoke() {
                Object body = BodyRequest.this.body;
                return body instanceof String ? (String) body : GsonHolder.getGson().toJson(body);
            }
        }
        this.bodyStringLazy = LazyKt.lazy((kotlin.jvm.functions.Function0) new BodyStringProvider());
        final class HttpProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            HttpProvider() {
                super(0);
            }

            @Override
            public Object invoke() {
                // The Http is bound to this request and reads the body back through getBodyString.
                return new StringBodyHttp<BodyRequest<TResult,TResultError>, TResult, TResultError>(BodyRequest.this);
            }
        }
        this.httpLazy = LazyKt.lazy((kotlin.jvm.functions.Function0) new HttpProvider());
    }
}
