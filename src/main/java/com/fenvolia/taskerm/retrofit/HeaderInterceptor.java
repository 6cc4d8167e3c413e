package com.fenvolia.taskerm.retrofit;

import c.f.b.l;

import d.ab;
import d.t;
import d.z;

import io.reactivex.Single;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class HeaderInterceptor implements t {

    private final Single<HashMap<String, String>> customHeaders;

    public HeaderInterceptor(Single<HashMap<String, String>> customHeaders) {
        this.customHeaders = customHeaders;
    }


    public ab a(t.a_2 chain) throws IOException {
        l.b(chain, "chain");
        final z request = chain.a();
        // Blocks the request thread until the headers Single emits, and subscribes anew for every
        // request. An error from it is thrown out of this method, and the request is not sent.
        HashMap<String, String> headers = this.customHeaders.blockingGet();
        final z.a_2 builder = request.e();
        Set set = ((Map) headers).entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry it = (Map.Entry) iterator.next();
            // Entries go onto a builder derived from the request. An empty map sends the request
            // with its original headers.
            builder.b((String) it.getKey(), (String) it.getValue());
        }

        final ab proceed = chain.a(builder.a());
        l.a(proceed, "chain.proceed(builder.build())");
        return proceed;
    }
}
