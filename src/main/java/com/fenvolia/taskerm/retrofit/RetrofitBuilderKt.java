package com.fenvolia.taskerm.retrofit;

import com.fenvolia.taskerm.gson.GsonHolder;

import d.t;
import d.w;

import f.n;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class RetrofitBuilderKt {

    public static final Timeout defaultTimeout() {
        return createDefaultTimeout();
    }


    private static final <T> T buildRetrofit(ApiClientConfig<T> args) {
        d.b.a_2 logging = new d.b.a_2();
        String baseUrl = args.getBaseUrl();
        // The logging interceptor is added first, then the header interceptor, then the config's
        // own interceptors.
        final w.a_2 builder = (new w.a_2()).a((t)logging);
        Single<HashMap<String, String>> headers = args.getHeaders();
        if (headers != null) {
            builder.a((t)(new HeaderInterceptor(headers)));
        }

        // getInterceptors must not be null, or the loop throws. An empty array adds nothing.
        for (t interceptor : args.getInterceptors()) {
            builder.a(interceptor);
        }

        Timeout timeout = args.getTimeout();
        // The same duration and unit go to all three settings. With the default, that is 15
        // seconds each.
        builder.a(timeout.getDuration(), timeout.getUnit());
        builder.b(timeout.getDuration(), timeout.getUnit());
        builder.c(timeout.getDuration(), timeout.getUnit());

        final w okHttpClient = builder.a();
        // createBuilder ties the call adapter factory to this config. Responses and error bodies
        // share the one Gson instance.
        final Object tool = (new n.a_2()).a(okHttpClient).a(baseUrl).a((f.c_2.a_2)args.createBuilder()).a((f.e_2.a_2) f.b.a.a_2.a(GsonHolder.getGson())).a();
        return ((n)tool).a(args.getApiClass());
    }



    private static final Timeout createDefaultTimeout() {
        return new Timeout(15L, TimeUnit.SECONDS);
    }
    
    public static final Object createClient(ApiClientConfig args) {
        return buildRetrofit(args);
    }
}
