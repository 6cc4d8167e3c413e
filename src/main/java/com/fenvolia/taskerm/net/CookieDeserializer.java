package com.fenvolia.taskerm.net;

import com.fenvolia.taskerm.util.ResourceStrings;

import java.lang.reflect.Type;
import java.net.HttpCookie;

final class CookieDeserializer implements com.google.c.k {
    public CookieDeserializer() {
    }

    /**
     * Only name is required. A null json, a non-object or a missing name gives null rather than a
     * cookie.
     */
    public HttpCookie deserializeCookie(com.google.c.l json, Type typeOfT, com.google.c.j context) {
        c.f.b.l.b(typeOfT, "typeOfT");
        c.f.b.l.b(context, "context");
        if (json == null) {
            return null;
        }
        final com.google.c.o jsonObject = json.k();
        if (jsonObject == null) {
            return null;
        }
        NetUtils.logDebug("Deserializing cookie in custom deserializer: " + jsonObject);
        com.google.c.l nameElement = jsonObject.a("name");
        if (nameElement == null) {
            return null;
        }
        String name = nameElement.b();
        if (name == null) {
            return null;
        }
        com.google.c.l valueElement = jsonObject.a("value");
        // value may be null when the field is absent.
        String value = valueElement != null ? valueElement.b() : null;
        final HttpCookie httpCookie = new HttpCookie(name, value);
        com.google.c.l domainElement = jsonObject.a("domain");
        httpCookie.setDomain(domainElement != null ? domainElement.b() : null);
        com.google.c.l pathElement = jsonObject.a("path");
        httpCookie.setPath(pathElement != null ? pathElement.b() : null);
        com.google.c.l maxAgeElement = jsonObject.a("maxAge");
        // A missing maxAge becomes -1, which HttpCookie treats as a cookie that is not kept
        // persistently.
        httpCookie.setMaxAge(maxAgeElement != null ? maxAgeElement.d() : -1L);
        com.google.c.l secureElement = jsonObject.a("secure");
        httpCookie.setSecure(secureElement != null ? secureElement.f() : false);
        final class HttpOnlyReader extends c.f.b.m implements c.f.a.a_2 {
            HttpOnlyReader() {
                super(0);
            }

            @Override
            public Object invoke() {
                com.google.c.l httpOnlyElement = jsonObject.a("httpOnly");
                httpCookie.setHttpOnly(httpOnlyElement != null ? httpOnlyElement.f() : false);
                return c.u.a;
            }
        }
        // Unlike the other fields, httpOnly is read inside ResourceStrings.safely.
        ResourceStrings.safely(null, (c.f.a.a_2) new HttpOnlyReader(), 1, null);
        com.google.c.l versionElement = jsonObject.a("version");
        // A missing version defaults to 1.
        httpCookie.setVersion(versionElement != null ? versionElement.e() : 1);
        return httpCookie;
    }

    @Override
    public Object a(com.google.c.l json, Type type, com.google.c.j context) {
        return deserializeCookie(json, type, context);
    }
}
