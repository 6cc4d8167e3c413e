/*
 * Maps each action id to the SingleSubject that waits for that action's result. The Map methods
 * take Object keys, but only String keys (and SingleSubject values) reach the typed when* methods;
 * keys and values of other types behave as absent. The when* methods call the HashMap
 * implementations through super, so the final overrides can delegate to them without recursing.
 * put is inherited unchanged, and nothing here adds locking.
 */
package com.fenvolia.taskerm.genericaction;

import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class GenericActionsInProgress extends HashMap<String, SingleSubject<SimpleResult>> {

    /**
     * Goes to super.entrySet directly; calling entrySet() here would loop back into the override
     * below.
     */
    public Set<Map.Entry<String, SingleSubject<SimpleResult>>> whenEntries() {
        return super.entrySet();
    }

    public boolean whenContainsValue(final SingleSubject<SimpleResult> singleSubject) {
        return super.containsValue(singleSubject);
    }

    public boolean whenContainsKey(final String s) {
        return super.containsKey(s);
    }

    public SingleSubject<SimpleResult> whenGet(final String s) {
        return super.get(s);
    }

    public Set<String> whenKeySet() {
        return super.keySet();
    }

    /**
     * Removes the entry only while the id still maps to this subject. A newer subject stored under
     * the same id is left in place.
     */
    public boolean whenRemoveEntry(final String s, final SingleSubject<SimpleResult> singleSubject) {
        return super.remove(s, singleSubject);
    }

    public SingleSubject<SimpleResult> whenRemove(final String s) {
        return super.remove(s);
    }

    public Collection<SingleSubject<SimpleResult>> whenValues() {
        return super.values();
    }

    public SingleSubject<SimpleResult> whenGetOrDefault(String id, SingleSubject<SimpleResult> defaultValue) {
        return super.getOrDefault(id, defaultValue);
    }

    public int whenSize() {
        return super.size();
    }

    /**
     * Example: containsKey(42) returns false without touching the map, while containsKey("a")
     * checks the HashMap.
     */
    @Override
    public final boolean containsKey(Object key) {
        if (key instanceof String) {
            return whenContainsKey((String) key);
        }
        return false;
    }

    @Override
    public final boolean containsValue(Object value) {
        if (value instanceof SingleSubject) {
            return whenContainsValue((SingleSubject<SimpleResult>) value);
        }
        return false;
    }

    @Override
    public final Set<Map.Entry<String, SingleSubject<SimpleResult>>> entrySet() {
        return whenEntries();
    }

    /**
     * A non-String key gives null, the same as an absent key, so callers cannot tell the two
     * apart.
     */
    @Override
    public final SingleSubject<SimpleResult> get(Object key) {
        if (key instanceof String) {
            return whenGet((String) key);
        }
        return null;
    }

    /**
     * A non-String key gives back defaultValue, as a missing String key would.
     */
    @Override
    public final SingleSubject<SimpleResult> getOrDefault(Object key, SingleSubject<SimpleResult> defaultValue) {
        if (key instanceof String) {
            return whenGetOrDefault((String) key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public final Set<String> keySet() {
        return whenKeySet();
    }

    @Override
    public final SingleSubject<SimpleResult> remove(Object key) {
        if (key instanceof String) {
            return whenRemove((String) key);
        }
        return null;
    }

    /**
     * Both the key and the value must have the expected types; otherwise nothing is removed and
     * the result is false.
     */
    @Override
    public final boolean remove(Object key, Object value) {
        if (key instanceof String && value instanceof SingleSubject) {
            return whenRemoveEntry((String) key, (SingleSubject<SimpleResult>) value);
        }
        return false;
    }

    @Override
    public final int size() {
        return whenSize();
    }

    @Override
    public final Collection<SingleSubject<SimpleResult>> values() {
        return whenValues();
    }
}
