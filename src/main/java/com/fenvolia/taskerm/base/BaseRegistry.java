package com.fenvolia.taskerm.base;

import com.fenvolia.taskerm.sensormonitor.TaskerActionBaseApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.ixletro.android.taskerm.BaseSpec;

/**
 * An ordered catalogue of actions, events or states, found by position or by code.
 */
public abstract class BaseRegistry<T extends TaskerActionBaseApi<?, ?, ?, TConfigurable, TSpec>, TConfigurable, TSpec extends BaseSpec> {
    private final List<T> items = new ArrayList<>();

    protected BaseRegistry(T[] initial) {
        Collections.addAll(items, initial);
    }

    public void add(T item) {
        items.add(item);
    }

    public T get(int index) {
        return items.get(index);
    }

    public List<T> getItems() {
        return items;
    }

    /** The entry with this code, or null when the catalogue has none. */
    public T getByCode(int code) {
        for (T item : items) {
            if (item.getCode() == code) return item;
        }
        return null;
    }

    public boolean contains(int code) {
        return getByCode(code) != null;
    }

    public List<TSpec> getSpecs() {
        List<TSpec> specs = new ArrayList<>();
        for (T item : items) specs.add(item.getSpec());
        return specs;
    }

    /** The catalogue's title, e.g. "Actions". */
    public abstract int getNameRes();
}
