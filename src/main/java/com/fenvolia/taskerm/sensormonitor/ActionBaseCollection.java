package com.fenvolia.taskerm.sensormonitor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The registered definitions of one kind (e.g. the events), by code, in the order they were added. */
public abstract class ActionBaseCollection<T, TConfigurable, TSpec> {
    private final Map<Integer, T> byCode = new LinkedHashMap<>();

    protected ActionBaseCollection(T[] initial) {
        for (T item : initial) add((TaskerActionBaseApi) item);
    }

    /** Adds the definition under its code; a later one with the same code replaces it. */
    @SuppressWarnings("unchecked")
    public final void add(TaskerActionBaseApi action) {
        byCode.put(action.getCode(), (T) action);
    }

    public final T get(int code) {
        return byCode.get(code);
    }

    public final boolean containsKey(int code) {
        return byCode.containsKey(code);
    }

    /** All definitions, in the order they were added. */
    public final List<T> getEvents() {
        return new ArrayList<>(byCode.values());
    }

    public abstract int getTitleResource();
}
