/*
 * Builds the Retrofit service for an ApiClientConfig. It first builds an OkHttp client with
 * logging, optional header and caller interceptors, and the config's timeout. It then builds a
 * Retrofit instance with the config's call adapter factory and a Gson converter from GsonHolder.
 * createClient is what ApiClientConfig's lazy delegate calls, so this runs once per config.
 */
package com.fenvolia.taskerm.retrofit;

import com.fenvolia.taskerm.json.GsonHolder;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class RetrofitBuilderKt {

    public static final Timeout defaultTimeout() {
        return createDefaultTimeout();
    }


    private static final <T> T buildRetrofit(ApiClientConfig<T> args) {
        // With no level set, this interceptor's default level is NONE, so it logs nothing.
        okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor();
        String baseUrl = args.getBaseUrl();
        final OkHttpClient.Builder builder = (new OkHttpClient.Builder()).addInterceptor((Interceptor)logging);
        Single<HashMap<String, String>> headers = args.getHeaders();
        if (headers != null) {
            // Application interceptors run in the order they are added. Logging therefore sees
            // each request before HeaderInterceptor adds its headers, and caller interceptors see
            // the request after.
            builder.addInterceptor((Interceptor)(new HeaderInterceptor(headers)));
        }

        for (Interceptor interceptor : args.getInterceptors()) {
            builder.addInterceptor(interceptor);
        }

        Timeout timeout = args.getTimeout();
        // The same duration applies separately to connect, read and write; by default that is 15
        // seconds each.
        builder.connectTimeout(timeout.getDuration(), timeout.getUnit());
        builder.readTimeout(timeout.getDuration(), timeout.getUnit());
        builder.writeTimeout(timeout.getDuration(), timeout.getUnit());

        final OkHttpClient okHttpClient = builder.build();
        // Retrofit requires the base URL to end with "/", which the URLs built by ApiEndpointsKt
        // do.
        final Object tool = (new Retrofit.Builder()).client(okHttpClient).baseUrl(baseUrl).addCallAdapterFactory((retrofit2.CallAdapter.Factory)args.createBuilder()).addConverterFactory((retrofit2.Converter.Factory) retrofit2.converter.gson.GsonConverterFactory.create(GsonHolder.getGson())).build();
        return ((Retrofit)tool).create(args.getApiClass());
    }



    private static final Timeout createDefaultTimeout() {
        return new Timeout(15L, TimeUnit.SECONDS);
    }
    
    public static final Object createClient(ApiClientConfig args) {
        return buildRetrofit(args);
    }
}
