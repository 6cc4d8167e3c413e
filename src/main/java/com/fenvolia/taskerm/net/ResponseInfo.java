/*
 * Mutable holder for response metadata (status code, headers, length and cookies), where every
 * field may be null. The no-argument constructor passes mask 15, which sets bits 1, 2, 4 and 8, so
 * all four fields start null.
 */
package com.fenvolia.taskerm.net;

import java.util.Map;

public final class ResponseInfo{
    private Integer code;
    private Map<String, String> headers;
    private Long length;
    private Cookies cookies;

    public ResponseInfo(Integer code, Map<String, String> headers, Long length,Cookies cookies) {
        this.code = code;
        this.headers = headers;
        this.length = length;
        this.cookies = cookies;
    }

    public final Integer getCode() {
        return this.code;
    }

    public final void setCookies(Cookies cookies) {
        this.cookies = cookies;
    }

    public final void setCode(Integer num) {
        this.code = num;
    }

    public final void setLength(Long l) {
        this.length = l;
    }

    public final void setHeaders(Map<String, String> map) {
        this.headers = map;
    }

    public final Map<String, String> getHeaders() {
        return this.headers;
    }

    public final Long getLength() {
        return this.length;
    }

    public final Cookies getCookies() {
        return this.cookies;
    }

    public ResponseInfo() {
        this(null, null, null, null, 15, null);
    }

    /**
     * Each set bit in i replaces one argument with null, in parameter order: 1 code, 2 headers, 4
     * length, 8 cookies.
     */
    public ResponseInfo(Integer code, Map headers, Long length, Cookies cookies, int i, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? null : code, (i & 2) != 0 ? null : headers, (i & 4) != 0 ? null : length, (i & 8) != 0 ? null : cookies);
    }
}
