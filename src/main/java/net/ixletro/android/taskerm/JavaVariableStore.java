package net.ixletro.android.taskerm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Java objects kept by name between Java Code actions: one store per running task. */
public class JavaVariableStore {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public synchronized Object get(String name) {
        return values.get(name);
    }

    public synchronized void put(String name, Object value) {
        values.put(name, value);
    }

    public synchronized Object remove(String name) {
        return values.remove(name);
    }

    public synchronized List<String> getNames() {
        return new ArrayList<>(values.keySet());
    }

    /** A read-only copy of all names and values. */
    public synchronized Map<String, Object> getAll() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public synchronized void clear() {
        values.clear();
    }
}
