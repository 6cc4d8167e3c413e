/*
 * Keeps HTTP cookies in a hash map keyed by cookie name, so a later cookie with the same name
 * replaces the earlier one. The Map methods are overridden to route through typed helpers that
 * call HashMap directly; keys that aren't strings, or values that aren't cookies, get false, null
 * or the given default without touching the map. toString joins the entries as name=value pairs
 * separated by "; ".
 */
package com.fenvolia.taskerm.net;

import com.google.android.gms.common.annotation.KeepName;

import java.net.HttpCookie;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

@KeepName
public final class Cookies extends HashMap<String, HttpCookie> {

    public void addCookie(final HttpCookie cookie) {
        Intrinsics.checkParameterIsNotNull(cookie, "cookie");
        final String name = cookie.getName();
        Intrinsics.checkExpressionValueIsNotNull(name, "cookie.name");
        // Replaces any stored cookie with the same name, e.g. adding sid=1 then sid=2 leaves only
        // sid=2.
        put(name, cookie);
    }

    public void addAllCookies(final Cookies cookies) {
        Intrinsics.checkParameterIsNotNull(cookies, "cookies");
        Collection<HttpCookie> values = cookies.values();
        Intrinsics.checkExpressionValueIsNotNull(values, "cookies.values");
        // Copies the source cookies into a list first, so the loop runs over a fixed snapshot.
        Iterable cookieList = CollectionsKt.toList(values);
        for (final Object o : cookieList) {
            final HttpCookie httpCookie = (HttpCookie) o;
            Intrinsics.checkExpressionValueIsNotNull(httpCookie, "it");
            addCookie(httpCookie);
        }
    }

    public void removeCookie(final HttpCookie cookie) {
        Intrinsics.checkParameterIsNotNull(cookie, "cookie");
        // Removes by name alone, so any stored cookie with that name goes, even if it differs from
        // the one passed.
        remove(cookie.getName());
    }

    @Override
    public String toString() {
        // Limit -1 means no truncation; e.g. cookies a=1 and b=2 give "a=1; b=2", in the map's
        // iteration order.
        return CollectionsKt.joinToString((Iterable) MapsKt.toList(this), "; ", "", "", -1, "...", CookieFormatter.INSTANCE);
    }

    public Set<Map.Entry<String, HttpCookie>> getEntries() {
        return super.entrySet();
    }

    public boolean removeIfMatch(String key, HttpCookie value) {
        return super.remove(key, value);
    }

    public HttpCookie getCookieOrDefault(String key, HttpCookie defaultValue) {
        return super.getOrDefault(key, defaultValue);
    }

    public Set<String> getNames() {
        return super.keySet();
    }

    public boolean hasCookie(String key) {
        return super.containsKey(key);
    }

    public HttpCookie getCookie(String key) {
        return super.get(key);
    }

    public int getCount() {
        return super.size();
    }

    public Collection<HttpCookie> getCookies() {
        return super.values();
    }

    public HttpCookie removeByName(String key) {
        return super.remove(key);
    }

    public boolean containsCookie(HttpCookie value) {
        return super.containsValue(value);
    }

    @Override
    public final boolean containsKey( Object key) { return (key instanceof String) ? hasCookie((String) key) : false; }
    @Override
    public final boolean containsValue(Object value) { return (value != null ? value instanceof HttpCookie : true) ? containsCookie((HttpCookie) value) : false; }
    @Override
    public final Set<Map.Entry<String, HttpCookie>> entrySet() { return getEntries(); }
    @Override
    public final HttpCookie get(Object key) { return ((key instanceof String) ? getCookie((String) key) : null); }
    @Override
    public final HttpCookie getOrDefault(Object key, HttpCookie defaultValue) { return (key instanceof String) ? getCookieOrDefault((String) key, defaultValue) : defaultValue; }
    @Override
    public final Set<String> keySet() { return getNames(); }
    @Override
    public final HttpCookie remove(Object key) { return ((key instanceof String) ? removeByName((String) key) : null); }
    /**
     * Removal only goes ahead when the key is a string and the value is a cookie or null;
     * otherwise false.
     */
    @Override
    public final boolean remove(Object key, Object value) { return ((key instanceof String) ? (value != null ? value instanceof HttpCookie : true) : false) ? removeIfMatch((String) key, (HttpCookie) value) : false; }
    @Override
    public final int size() { return getCount(); }
    @Override
    public final Collection<HttpCookie> values() { return getCookies(); }
}
