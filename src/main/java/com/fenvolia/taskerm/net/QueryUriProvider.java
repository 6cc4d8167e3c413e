/*
 * Turns a string of query parameters into a Uri by appending it to a fixed http URL after "?". For
 * example, "a=1&b=2" yields a Uri whose query parameters are a and b, with StringUtils.toUri doing
 * the parsing.
 */
package com.fenvolia.taskerm.net;

import android.net.Uri;

import com.fenvolia.taskerm.util.StringUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class QueryUriProvider extends Lambda implements Function0 {
    final String query;

    QueryUriProvider(String str) {
        super(0);
        this.query = str;
    }

    @Override
    public final Uri invoke() {
        return StringUtils.toUri("http://test.com?" + this.query);
    }
}
