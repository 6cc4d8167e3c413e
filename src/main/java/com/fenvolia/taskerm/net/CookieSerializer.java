/*
 * Gson serializer for HttpCookie. A separate default Gson builds the cookie's reflective JSON
 * tree, every entry is copied into a new object, and name and value are then written again from
 * the cookie's getters. Using a fresh Gson with no adapters registered keeps this serializer from
 * calling itself.
 */
package com.fenvolia.taskerm.net;

import java.lang.reflect.Type;
import java.net.HttpCookie;
import java.util.Map;
import java.util.Set;

final class CookieSerializer implements com.google.gson.JsonSerializer<HttpCookie> {
    @Override
    public com.google.gson.JsonElement serialize(HttpCookie cookie, Type type, com.google.gson.JsonSerializationContext context) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(type, "type");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
        NetUtils.logDebug("Serializing cookie in custom serializer: " + cookie);
        com.google.gson.JsonObject result = new com.google.gson.JsonObject();
        com.google.gson.JsonElement defaultJson = new com.google.gson.Gson().toJsonTree(cookie, (Type) HttpCookie.class);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(defaultJson, "gson.toJsonTree(cookie, HttpCookie::class.java)");
        com.google.gson.JsonObject defaultJsonObject = defaultJson.getAsJsonObject();
        NetUtils.logDebug("Serialized default cookies: " + defaultJsonObject);
        Set<Map.Entry<String, com.google.gson.JsonElement>> entries = defaultJsonObject.entrySet();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(entries, "defaultJson.entrySet()");
        for (Map.Entry<String, com.google.gson.JsonElement> entry : entries) {
            result.add(entry.getKey(), entry.getValue());
        }
        // addProperty replaces any name or value already copied from the reflective tree, so the
        // getter results win.
        result.addProperty("name", cookie != null ? cookie.getName() : null);
        result.addProperty("value", cookie != null ? cookie.getValue() : null);
        NetUtils.logDebug("Serialized cookies after name and value: " + defaultJsonObject);
        return (com.google.gson.JsonElement) result;
    }

    public CookieSerializer() {
    }
}
