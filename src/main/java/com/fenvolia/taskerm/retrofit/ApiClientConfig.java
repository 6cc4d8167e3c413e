/*
 * Holds the settings for one Retrofit service interface and builds that service on demand. The
 * settings are the interface class, base URL, optional headers supplied by a Single, extra OkHttp
 * interceptors and a timeout. getClient passes the whole config to RetrofitBuilderKt.createClient,
 * which reads the getters and calls createBuilder. createBuilder installs an
 * ErrorHandlingCallAdapterFactory tied to this same config, so the adapter can check whether it is
 * an ErrorAwareApiConfig.
 */
package com.fenvolia.taskerm.retrofit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import okhttp3.Interceptor;

import io.reactivex.Single;

import java.util.HashMap;

public class ApiClientConfig<T> {

    private final Class<T> apiClass;
    private final String baseUrl;
    /**
     * May be null, in which case buildRetrofit adds no HeaderInterceptor.
     */
    private final Single<HashMap<String, String>> headers;
    /**
     * buildRetrofit loops over this array directly, so pass an empty array rather than null when
     * there are none.
     */
    private final Interceptor[] interceptors;
    private final Timeout timeout;

    public ApiClientConfig(Class<T> apiClass, String baseUrl, Single<HashMap<String, String>> headers, Interceptor[] interceptors, Timeout timeout) {
        this.apiClass = apiClass;
        this.baseUrl = baseUrl;
        this.headers = headers;
        this.interceptors = interceptors;
        this.timeout = timeout;
    }

    public final Class<T> getApiClass() {
        return apiClass;
    }

    public final String getBaseUrl() {
        return baseUrl;
    }

    public final Single<HashMap<String, String>> getHeaders() {
        return headers;
    }

    public final Interceptor[] getInterceptors() {
        return interceptors;
    }

    public final Timeout getTimeout() {
        return timeout;
    }

    /**
     * Called once while the client is built, so every call adapter of the client shares this
     * config.
     */
    public final ErrorHandlingCallAdapterFactory createBuilder() {
        return new ErrorHandlingCallAdapterFactory(this);
    }

    // The API client is created lazily on first access.
    private final Lazy client$delegate;
    public final T getClient() {
        Lazy delegate = this.client$delegate;
        KProperty property = $$delegatedProperties[0];
        return (T) delegate.getValue();
    }

    static final KProperty[] $$delegatedProperties;
    static {
        $$delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ApiClientConfig.class), "client", "getClient()Ljava/lang/Object;"))};
    }
    {
        // The lambda captures this instance but only runs on the first getClient, after the
        // constructor has set every field. Kotlin's default lazy is synchronized, so concurrent
        // first calls still build a single client.
        this.client$delegate = LazyKt.lazy((kotlin.jvm.functions.Function0)(new kotlin.jvm.functions.Function0<T>() {
            public final T invoke() {
                return (T) RetrofitBuilderKt.createClient(ApiClientConfig.this);
            }
        }));
    }
}
