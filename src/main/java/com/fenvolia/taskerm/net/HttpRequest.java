/*
 * Holds everything one HTTP call needs and lazily creates the Http object that runs it: URL,
 * method, result and error classes, default result, result converter, progress listener, headers,
 * a connection configurer, and the redirect and verbose flags. execute delegates to that Http,
 * which is made on the first getHttp call and reused; subclasses override getHttp to pick a
 * different Http. An Android Context is optional and set through setContext. Until it is set, the
 * cookie getters return null and requireContext throws.
 */
package com.fenvolia.taskerm.net;

import android.content.Context;

import kotlin.LazyKt;

import com.fenvolia.taskerm.util.ErrorInfo;
import com.fenvolia.taskerm.util.ProgressListener;
import com.fenvolia.taskerm.util.ResultConverter;
import com.fenvolia.taskerm.util.ResultConverters;

import io.reactivex.Single;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;

public class HttpRequest<TResult,TResultError extends ErrorInfo>{
    /**
     * url and method stay mutable after construction. Their setters reject null, and the Http
     * reads the current values through this request.
     */
    private String url;
    private String method;
    /**
     * Changed only by setContext and false until then.
     */
    private boolean keepCookies;
    private final Class<TResult> resultClass;
    private final Class<TResultError> errorClass;
    private final TResult defaultResult;
    private final Single<String> bodySingle;

    /**
     * Every call goes to the same cached Http instance returned by getHttp, which may be a
     * subclass's override.
     */
    public final Single<TResult> execute(ResponseInfo responseInfo) {
        return getHttp().execute(responseInfo);
    }

    /**
     * useFor only builds the message. For example, useFor "cookies" gives "Using cookies requires
     * a context".
     */
    public final Context requireContext(String useFor){
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(useFor, "useFor");
        Context context = this.context;
        if (context == null) {
            throw new RuntimeException("Using " + useFor + " requires a context");
        }
        return context;
    }

    public final boolean getKeepCookies() {
        return keepCookies;
    }

    private Context context;

    /**
     * Returns null when no context has been set. Otherwise it returns the NetUtils lookup for the
     * current url, which reflects any earlier setUrl call.
     */
    public final Cookies getCookies() {
        Context context = this.context;
        if (context == null){
            return null;
        } else {
            return NetUtils.getCookies(context, url);
        }
    }

    /**
     * Same null rule as getCookies, with the lookup limited to cookieNames.
     */
    public final Cookies getCookiesFor(List<String> cookieNames) {
        Context context = this.context;
        if (context == null){
            return null;
        } else {
            return NetUtils.getCookies(context, url, cookieNames);
        }
    }
    /**
     * Until this runs, requireContext throws and both cookie getters return null. useCookieManager
     * only sets the flag read by getKeepCookies.
     */
    public final void setContext(Context context, boolean useCookieManager) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.keepCookies = useCookieManager;
    }

    /**
     * Never null after construction, because the main constructor rejects null.
     */
    private final ResultConverter<TResult> resultConverter;
    private final ProgressListener progressListener;
    private HashMap<String, String> headers;
    private kotlin.jvm.functions.Function1<? super HttpURLConnection, kotlin.Unit> connectionConfigurer;
    private boolean allowRedirects;
    private boolean verbose;

    /**
     * Metadata entry for the http property. getHttp reads it but takes the value only from the
     * Lazy.
     */
    static final kotlin.reflect.KProperty[] $$delegatedProperties = new kotlin.reflect.KProperty[] {(kotlin.reflect.KProperty) kotlin.jvm.internal.Reflection.property1(new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(HttpRequest.class), "http", "getHttp()Lcom/fenvolia/taskerm/net/Http;"))};
    private final kotlin.Lazy httpLazy;

    /**
     * Subclasses override this with their own Lazy. The object is built on the first call and the
     * same one is returned afterwards.
     */
    public Http<?, TResult, TResultError> getHttp() {
        kotlin.Lazy lazy = this.httpLazy;
        kotlin.reflect.KProperty property = $$delegatedProperties[0];
        return (Http) lazy.getValue();
    }

    public final void setUrl(String string) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.url = string;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setMethod(String string) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(string, "<set-?>");
        this.method = string;
    }

    public final String getMethod() {
        return this.method;
    }

    public final Class<TResultError> getErrorClass() {
        return this.errorClass;
    }

    /**
     * resultConverter must be non-null here. Callers without one go through the mask constructor
     * with bit 0x40 set. The Http is not built here, only on the first getHttp call.
     */
    public HttpRequest(String url, String method, Class<TResult> resultClass, Class<TResultError> errorClass, TResult defaultResult, Single<String> bodySingle, ResultConverter<TResult> resultConverter, ProgressListener progressListener, HashMap<String, String> headers, kotlin.jvm.functions.Function1<? super HttpURLConnection, kotlin.Unit> connectionConfigurer, boolean allowRedirects, boolean verbose) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(url, "url");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(method, "method");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(resultClass, "resultClass");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(errorClass, "errorClass");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(resultConverter, "resultConverter");
        this.url = url;
        this.method = method;
        this.resultClass = resultClass;
        this.errorClass = errorClass;
        this.defaultResult = defaultResult;
        this.bodySingle = bodySingle;
        this.resultConverter = resultConverter;
        this.progressListener = progressListener;
        this.headers = headers;
        this.connectionConfigurer = connectionConfigurer;
        this.allowRedirects = allowRedirects;
        this.verbose = verbose;
        final class HttpProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            HttpProvider() {
                super(0);
            }

            @Override
            public Object invoke() {
                return new Http<HttpRequest<TResult, TResultError>, TResult, TResultError>(HttpRequest.this);
            }
        }
        this.httpLazy = LazyKt.lazy((kotlin.jvm.functions.Function0) new HttpProvider());
    }

    /**
     * Each set bit in i makes the matching argument be ignored. Example: 3904 (0x40, 0x100, 0x200,
     * 0x400, 0x800) keeps defaultResult, bodySingle and progressListener, uses
     * ResultConverters.converterFor(resultClass, defaultResult), nulls headers and configurer, and
     * turns redirects and verbose off.
     */
    public HttpRequest(String url, String method, Class resultClass, Class errorClass, Object defaultResult, Single single, ResultConverter resultConverter, ProgressListener progressListener, HashMap headers, kotlin.jvm.functions.Function1 connectionConfigurer, boolean allowRedirects, boolean verbose, int i, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // defaultResult is masked before converterFor sees it, so bit 0x10 also gives the default
        // converter a null default. Example: i = 0x40 with defaultResult D keeps D and builds
        // converterFor(resultClass, D).
        this(url, method, resultClass, errorClass,
                (TResult) ((i & 0x10) != 0 ? null : defaultResult), (i & 0x20) != 0 ? null : single, (i & 0x40) != 0 ? ResultConverters.converterFor(resultClass, (i & 0x10) != 0 ? null : defaultResult) : resultConverter, (i & 0x80) != 0 ? null : progressListener, (i & 0x100) != 0 ? null : headers, (i & 0x200) != 0 ? null : connectionConfigurer, (i & 0x400) != 0 ? false : allowRedirects, (i & 0x800) != 0 ? false : verbose);
    }

    /**
     * May be null; the default-argument forms of GetRequest and PostRequest pass null when bit 4
     * is set.
     */
    public final Single<String> getBodySingle() {
        return this.bodySingle;
    }

    public final ResultConverter<TResult> getResultConverter() {
        return this.resultConverter;
    }

    public final ProgressListener getProgressListener() {
        return this.progressListener;
    }

    public final void setHeaders(HashMap<String, String> hashMap) {
        this.headers = hashMap;
    }

    public final HashMap<String, String> getHeaders() {
        return this.headers;
    }

    public final void setConnectionConfigurer(kotlin.jvm.functions.Function1<? super HttpURLConnection, kotlin.Unit> connectionConfigurer) {
        this.connectionConfigurer = connectionConfigurer;
    }

    /**
     * The unchecked cast only narrows the stored wildcard type; the stored function accepts any
     * HttpURLConnection either way.
     */
    public final kotlin.jvm.functions.Function1<HttpURLConnection, kotlin.Unit> getConnectionConfigurer() {
        return (kotlin.jvm.functions.Function1<HttpURLConnection, kotlin.Unit>) this.connectionConfigurer;
    }

    public final void setAllowRedirects(boolean z) {
        this.allowRedirects = z;
    }

    public final boolean isAllowRedirects() {
        return this.allowRedirects;
    }

    public final void setVerbose(boolean z) {
        this.verbose = z;
    }

    public final boolean isVerbose() {
        return this.verbose;
    }
}
