package com.fenvolia.taskerm.json;

import com.google.gson.Gson;

/**
 * The one Gson instance that the app reads and writes its JSON with.
 */
public final class GsonHolder {
    private static final Gson gson = new Gson();

    private GsonHolder() {
    }

    public static Gson get() {
        return gson;
    }

    public static Gson getGson() {
        return gson;
    }
}
