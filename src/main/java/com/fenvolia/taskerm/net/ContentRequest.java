package com.fenvolia.taskerm.net;

import c.g_2;

import com.fenvolia.taskerm.net.ContentConverter;
import com.fenvolia.taskerm.util.ErrorInfo;

import io.reactivex.Single;

public final class ContentRequest<TResult,TResultError extends ErrorInfo> extends BodyRequest<TResult,TResultError> {
    private final StreamSource content;

    public final StreamSource getContent() {
        return this.content;
    }

    public ContentRequest(StreamSource content, Object body, String url, String method,
                          Class<TResult> resultClass,
                          Class<TResultError> errorClass, Single<String> bodySingle, ContentConverter contentConverter, TResult defaultResult) {
        // When contentConverter is given, content.getLength() runs here, before the checks below,
        // and sizes the progress listener.
        super(body, url, method, resultClass, errorClass, bodySingle, contentConverter != null ? contentConverter.createProgressListener(content.getLength()) : null, defaultResult);
        c.f.b.l.b(content, "content");
        c.f.b.l.b(body, "body");
        c.f.b.l.b(url, "url");
        c.f.b.l.b(method, "method");
        c.f.b.l.b(resultClass, "resultClass");
        c.f.b.l.b(errorClass, "errorClass");
        this.content = content;
        final class HttpProvider extends c.f.b.m implements c.f.a.a_2 {
            HttpProvider() {
                super(0);
            }

            @Override
            public Object invoke() {
                return new MultipartUpload<TResult, TResultError>(ContentRequest.this);
            }
        }
        // Assigns this class's own httpLazy, which shadows BodyRequest's. getHttp therefore
        // returns a MultipartUpload, not a StringBodyHttp.
        this.httpLazy = g_2.a((c.f.a.a_2) new HttpProvider());
    }

    public ContentRequest(StreamSource content, Object body, String url, String method, Class resultClass, Class errorClass, Single single, ContentConverter contentConverter, Object defaultResult, int i, c.f.b.g marker) {
        // Bit 0x100 replaces defaultResult with null.
        this(content, body, url, method, resultClass, errorClass, single, contentConverter, (TResult) ((i & 0x100) != 0 ? null : defaultResult));
    }

    static final c.j.g[] $$delegatedProperties = {(c.j.g) c.f.b.y.a(new c.f.b.w(c.f.b.y.a(ContentRequest.class), "http", "getHttp()Lcom/fenvolia/taskerm/net/Http;"))};
    private final c.f_2 httpLazy;

    @Override
    public Http<?, TResult, TResultError> getHttp() {
        c.f_2 lazy = this.httpLazy;
        c.j.g property = $$delegatedProperties[0];
        return (Http) lazy.b();
    }
}
