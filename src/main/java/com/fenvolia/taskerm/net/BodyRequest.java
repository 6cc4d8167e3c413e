package com.fenvolia.taskerm.net;

import c.g_2;

import com.fenvolia.taskerm.json.GsonHolder;
import com.fenvolia.taskerm.util.ErrorInfo;
import com.fenvolia.taskerm.util.ProgressListener;

import io.reactivex.Single;

/**
 * Request with a body. Unless a subclass overrides getHttp, it is sent through StringBodyHttp,
 * which writes getBodyString.
 */
public class BodyRequest<TResult,TResultError extends ErrorInfo> extends HttpRequest<TResult,TResultError> {
    static final c.j.g[] $$delegatedProperties = {(c.j.g) c.f.b.y.a(new c.f.b.w(c.f.b.y.a(BodyRequest.class), "bodyString", "getBodyString()Ljava/lang/String;")), (c.j.g) c.f.b.y.a(new c.f.b.w(c.f.b.y.a(BodyRequest.class), "http", "getHttp()Lcom/fenvolia/taskerm/net/Http;"))};
    private final c.f_2 bodyStringLazy;

    private final Object body;

    /**
     * The text comes from bodyStringLazy. A String body is returned unchanged, and any other
     * object is turned into JSON by Gson.
     */
    public final String getBodyString() {
        c.f_2 lazy = this.bodyStringLazy;
        c.j.g property = $$delegatedProperties[0];
        return (String) lazy.b();
    }

    private final c.f_2 httpLazy;

    @Override
    public Http<?, TResult, TResultError> getHttp() {
        c.f_2 lazy = this.httpLazy;
        c.j.g property = $$delegatedProperties[1];
        return (Http) lazy.b();
    }

    public BodyRequest(Object body, String url, String method, Class<TResult> resultClass,Class<TResultError> errorClass, Single<String> bodySingle, ProgressListener progressListener, TResult defaultResult) {
        // Mask 3904: the result converter is the default for resultClass, headers and connection
        // configurer start null, and redirects and verbose are off.
        super(url, method, resultClass, errorClass, defaultResult, bodySingle, null, progressListener, null, null, false, false, 3904, null);
        c.f.b.l.b(body, "body");
        c.f.b.l.b(url, "url");
        c.f.b.l.b(method, "method");
        c.f.b.l.b(resultClass, "resultClass");
        c.f.b.l.b(errorClass, "errorClass");
        this.body = body;
        // Strings are sent as they are, anything else as JSON
        final class BodyStringProvider extends c.f.b.m implements c.f.a.a_2 {
            BodyStringProvider() {
                super(0);
            }

            @Override
            public Object invoke() {
                Object body = BodyRequest.this.body;
                return body instanceof String ? (String) body : GsonHolder.getGson().a(body);
            }
        }
        this.bodyStringLazy = g_2.a((c.f.a.a_2) new BodyStringProvider());
        final class HttpProvider extends c.f.b.m implements c.f.a.a_2 {
            HttpProvider() {
                super(0);
            }

            @Override
            public Object invoke() {
                // StringBodyHttp also picks a content type from this body when none was set.
                return new StringBodyHttp<BodyRequest<TResult,TResultError>, TResult, TResultError>(BodyRequest.this);
            }
        }
        this.httpLazy = g_2.a((c.f.a.a_2) new HttpProvider());
    }
}
