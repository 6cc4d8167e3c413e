package com.fenvolia.taskerm.net;

import c.g_2;

import com.fenvolia.taskerm.net.ContentConverter;
import com.fenvolia.taskerm.util.ErrorInfo;

import io.reactivex.Single;

/**
 * Extends HttpRequest, not BodyRequest, so no string body is built. The content stream is sent by
 * BinaryUpload.
 */
public class StreamContentRequest<TResult,TResultError extends ErrorInfo> extends HttpRequest<TResult,TResultError> {
    private final StreamSource content;

    public final StreamSource getContent() {
        return this.content;
    }

    public StreamContentRequest(StreamSource content, String url, String method, Class<TResult> resultClass, Class<TResultError> errorClass, Single<String> bodySingle, ContentConverter contentConverter, TResult defaultResult) {
        // When contentConverter is given, content.getLength() runs before the checks below. Mask
        // 3904 selects the default result converter.
        super(url, method, resultClass, errorClass, defaultResult, bodySingle, null, contentConverter != null ? contentConverter.createProgressListener(content.getLength()) : null, null, null, false, false,3904,null);
        c.f.b.l.b(content, "content");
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
                return new BinaryUpload<StreamContentRequest<TResult,TResultError>, TResult, TResultError>(StreamContentRequest.this);
            }
        }
        this.httpLazy = g_2.a((c.f.a.a_2) new HttpProvider());
    }

    static final c.j.g[] $$delegatedProperties = {(c.j.g) c.f.b.y.a(new c.f.b.w(c.f.b.y.a(StreamContentRequest.class), "http", "getHttp()Lcom/fenvolia/taskerm/net/Http;"))};
    private final c.f_2 httpLazy;

    @Override
    public Http<?, TResult, TResultError> getHttp() {
        c.f_2 lazy = this.httpLazy;
        c.j.g property = $$delegatedProperties[0];
        return (Http) lazy.b();
    }
}
