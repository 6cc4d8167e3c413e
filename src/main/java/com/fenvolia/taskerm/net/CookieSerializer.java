package com.fenvolia.taskerm.net;

import java.lang.reflect.Type;
import java.net.HttpCookie;
import java.util.Map;
import java.util.Set;

final class CookieSerializer implements com.google.c.s<HttpCookie> {
    @Override
    public com.google.c.l a(HttpCookie cookie, Type type, com.google.c.r context) {
        c.f.b.l.b(type, "type");
        c.f.b.l.b(context, "context");
        NetUtils.logDebug("Serializing cookie in custom serializer: " + cookie);
        com.google.c.o result = new com.google.c.o();
        com.google.c.l defaultJson = new com.google.c.f_2().a(cookie, (Type) HttpCookie.class);
        c.f.b.l.a(defaultJson, "gson.toJsonTree(cookie, HttpCookie::class.java)");
        com.google.c.o defaultJsonObject = defaultJson.k();
        NetUtils.logDebug("Serialized default cookies: " + defaultJsonObject);
        Set<Map.Entry<String, com.google.c.l>> entries = defaultJsonObject.o();
        c.f.b.l.a(entries, "defaultJson.entrySet()");
        for (Map.Entry<String, com.google.c.l> entry : entries) {
            result.a(entry.getKey(), entry.getValue());
        }
        // These two puts overwrite any name or value entries copied from the default tree.
        result.a("name", cookie != null ? cookie.getName() : null);
        result.a("value", cookie != null ? cookie.getValue() : null);
        NetUtils.logDebug("Serialized cookies after name and value: " + defaultJsonObject);
        return (com.google.c.l) result;
    }

    public CookieSerializer() {
    }
}
