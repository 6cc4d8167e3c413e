package com.fenvolia.taskerm.condition;

import com.fenvolia.taskerm.sensormonitor.TaskerActionBaseApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The registered condition definitions of one kind (e.g. the states), by code, in the order they were added. */
public abstract class ConditionCollection<T, TConfigurable, TSpec> {
    private final Map<Integer, T> byCode = new LinkedHashMap<>();

    protected ConditionCollection(T[] initial) {
        for (T item : initial) add((TaskerActionBaseApi) item);
    }

    /** Adds the definition under its code; a later one with the same code replaces it. */
    @SuppressWarnings("unchecked")
    public final void add(TaskerActionBaseApi condition) {
        byCode.put(condition.getCode(), (T) condition);
    }

    public final T get(int code) {
        return byCode.get(code);
    }

    public final boolean containsKey(int code) {
        return byCode.containsKey(code);
    }

    /** All definitions, in the order they were added. */
    public final List<T> getConditions() {
        return new ArrayList<>(byCode.values());
    }

    public abstract int getTitleResId();
}
