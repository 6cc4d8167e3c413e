/*
 * Gson deserializer that rebuilds a java.net.HttpCookie from a JSON object with the fields name,
 * value, domain, path, maxAge, secure, httpOnly and version. It returns null for a null element, a
 * missing name or a null name string. Absent optional fields fall back to defaults: maxAge -1,
 * secure false, httpOnly false, version 1, and null for value, domain and path.
 */
package com.fenvolia.taskerm.net;

import com.fenvolia.taskerm.util.ResourceStrings;

import java.lang.reflect.Type;
import java.net.HttpCookie;

final class CookieDeserializer implements com.google.gson.JsonDeserializer {
    public CookieDeserializer() {
    }

    /**
     * A JsonElement that is not an object makes Gson's getAsJsonObject throw rather than return
     * null.
     */
    public HttpCookie deserializeCookie(com.google.gson.JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(typeOfT, "typeOfT");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
        if (json == null) {
            return null;
        }
        final com.google.gson.JsonObject jsonObject = json.getAsJsonObject();
        if (jsonObject == null) {
            return null;
        }
        NetUtils.logDebug("Deserializing cookie in custom deserializer: " + jsonObject);
        com.google.gson.JsonElement nameElement = jsonObject.get("name");
        if (nameElement == null) {
            return null;
        }
        String name = nameElement.getAsString();
        if (name == null) {
            return null;
        }
        com.google.gson.JsonElement valueElement = jsonObject.get("value");
        String value = valueElement != null ? valueElement.getAsString() : null;
        // HttpCookie's constructor validates the name, so a name it refuses fails here with an
        // exception instead of a null result.
        final HttpCookie httpCookie = new HttpCookie(name, value);
        com.google.gson.JsonElement domainElement = jsonObject.get("domain");
        httpCookie.setDomain(domainElement != null ? domainElement.getAsString() : null);
        com.google.gson.JsonElement pathElement = jsonObject.get("path");
        httpCookie.setPath(pathElement != null ? pathElement.getAsString() : null);
        com.google.gson.JsonElement maxAgeElement = jsonObject.get("maxAge");
        // Example: {"name":"a","value":"b"} yields a cookie a=b with maxAge -1, secure false and
        // version 1.
        httpCookie.setMaxAge(maxAgeElement != null ? maxAgeElement.getAsLong() : -1L);
        com.google.gson.JsonElement secureElement = jsonObject.get("secure");
        httpCookie.setSecure(secureElement != null ? secureElement.getAsBoolean() : false);
        final class HttpOnlyReader extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            HttpOnlyReader() {
                super(0);
            }

            @Override
            public Object invoke() {
                com.google.gson.JsonElement httpOnlyElement = jsonObject.get("httpOnly");
                httpCookie.setHttpOnly(httpOnlyElement != null ? httpOnlyElement.getAsBoolean() : false);
                return kotlin.Unit.INSTANCE;
            }
        }
        // Only the httpOnly read goes through ResourceStrings.safely; all other fields are read
        // directly.
        ResourceStrings.safely(null, (kotlin.jvm.functions.Function0) new HttpOnlyReader(), 1, null);
        com.google.gson.JsonElement versionElement = jsonObject.get("version");
        httpCookie.setVersion(versionElement != null ? versionElement.getAsInt() : 1);
        return httpCookie;
    }

    @Override
    public Object deserialize(com.google.gson.JsonElement json, Type type, com.google.gson.JsonDeserializationContext context) {
        return deserializeCookie(json, type, context);
    }
}
