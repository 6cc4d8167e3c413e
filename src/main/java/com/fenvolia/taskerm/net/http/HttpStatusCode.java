/*
 * Lists the status codes the server can answer with, each tied to a string resource holding its
 * description. HttpConnection uses getCode to build its 408 and 500 fallbacks. It also scans
 * values() to find the reason phrase for a status line, so a code missing here is sent without
 * one.
 */
package com.fenvolia.taskerm.net.http;

import net.ixletro.android.taskerm.R;

/** HTTP status codes a response can be sent with, each with the resource of its description. */
public enum HttpStatusCode {
    /**
     * Each constant is its code prefixed with an underscore, since a Java identifier can't start
     * with a digit.
     */
    _200(200, R.string.http_status_200),
    _201(201, R.string.http_status_201),
    _202(202, R.string.http_status_202),
    _204(204, R.string.http_status_204),
    _301(301, R.string.http_status_301),
    _302(302, R.string.http_status_302),
    _304(304, R.string.http_status_304),
    _307(307, R.string.http_status_307),
    _400(400, R.string.http_status_400),
    _401(401, R.string.http_status_401),
    _403(403, R.string.http_status_403),
    _404(404, R.string.http_status_404),
    _405(405, R.string.http_status_405),
    _408(408, R.string.http_status_408),
    _409(409, R.string.http_status_409),
    _429(429, R.string.http_status_429),
    _500(500, R.string.http_status_500),
    _501(501, R.string.http_status_501),
    _503(503, R.string.http_status_503);

    private final int code;
    private final int descriptionResId;

    HttpStatusCode(int code, int descriptionResId) {
        this.code = code;
        this.descriptionResId = descriptionResId;
    }

    public final int getCode() {
        return this.code;
    }

    public final int getDescriptionResId() {
        return this.descriptionResId;
    }
}
