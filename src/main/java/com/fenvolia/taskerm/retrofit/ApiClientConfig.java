package com.fenvolia.taskerm.retrofit;

import c.f_2;
import c.g_2;
import c.j.g;

import c.f.b.w;
import c.f.b.y;

import d.t;

import io.reactivex.Single;

import java.util.HashMap;

/**
 * Everything needed to build one API client. ErrorHandlingCallAdapter checks at runtime whether an
 * instance is an ErrorAwareApiConfig.
 */
public class ApiClientConfig<T> {

    private final Class<T> apiClass;
    private final String baseUrl;
    private final Single<HashMap<String, String>> headers;
    private final t[] interceptors;
    private final Timeout timeout;

    public ApiClientConfig(Class<T> apiClass, String baseUrl, Single<HashMap<String, String>> headers, t[] interceptors, Timeout timeout) {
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

    public final t[] getInterceptors() {
        return interceptors;
    }

    public final Timeout getTimeout() {
        return timeout;
    }

    /**
     * Every call returns a new factory bound to this config.
     */
    public final ErrorHandlingCallAdapterFactory createBuilder() {
        return new ErrorHandlingCallAdapterFactory(this);
    }

    // The API client is created lazily on first access.
    private final f_2 client$delegate;
    public final T getClient() {
        f_2 delegate = this.client$delegate;
        g property = $$delegatedProperties[0];
        return (T) delegate.b();
    }

    static final g[] $$delegatedProperties;
    static {
        $$delegatedProperties = new g[]{(g)y.a(new w(y.a(ApiClientConfig.class), "client", "getClient()Ljava/lang/Object;"))};
    }
    {
        // This block runs before the constructor body assigns the fields. That works only because
        // createClient reads them later, when invoked.
        this.client$delegate = g_2.a((c.f.a.a_2)(new c.f.a.a_2<T>() {
            public final T invoke() {
                return (T) RetrofitBuilderKt.createClient(ApiClientConfig.this);
            }
        }));
    }
}
