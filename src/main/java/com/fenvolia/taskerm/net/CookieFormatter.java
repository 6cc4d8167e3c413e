/*
 * Turns a name-to-cookie pair into name=value text for Cookies.toString, e.g. a cookie sid with
 * value abc gives sid=abc; a null cookie gives an empty string.
 */
package com.fenvolia.taskerm.net;

import java.net.HttpCookie;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class CookieFormatter extends Lambda implements Function1 {
    public static final CookieFormatter INSTANCE = new CookieFormatter();

    CookieFormatter() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return format((Pair) o);
    }

    public final String format(Pair<String, HttpCookie> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // The name comes from the cookie itself, not from the pair's key.
        HttpCookie cookie = it.getSecond();
        return cookie != null ? cookie.getName() + "=" + cookie.getValue() : "";
    }
}
