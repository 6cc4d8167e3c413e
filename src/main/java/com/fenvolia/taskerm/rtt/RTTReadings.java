/*
 * A list of RTTReading objects that can report every MAC seen across them. It repeats the RTTDatas
 * pattern: the Object overloads of contains, indexOf, lastIndexOf and remove forward only
 * RTTReading arguments to typed overloads backed by ArrayList, and return false or -1 for anything
 * else. remove(int) and size go through removeAt and getSize. The varargs constructor turns the
 * array into a list view and copies that view into the new list.
 */
package com.fenvolia.taskerm.rtt;

import androidx.annotation.Keep;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

@Keep
public final class RTTReadings extends ArrayList<RTTReading> {


    public boolean contains(RTTReading obj) {
        return super.contains(obj);
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof RTTReading) {
            return contains((RTTReading) obj);
        }
        return false;
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(RTTReading obj) {
        return super.indexOf(obj);
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof RTTReading) {
            return indexOf((RTTReading) obj);
        }
        return -1;
    }

    public int lastIndexOf(RTTReading obj) {
        return super.lastIndexOf(obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof RTTReading) {
            return lastIndexOf((RTTReading) obj);
        }
        return -1;
    }

    /**
     * Index removal ends in ArrayList.remove(int) by way of removeAt.
     */
    @Override
    public final RTTReading remove(int i) {
        return removeAt(i);
    }

    public boolean remove(RTTReading obj) {
        return super.remove(obj);
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof RTTReading) {
            return remove((RTTReading) obj);
        }
        return false;
    }

    public RTTReading removeAt(int i) {
        return super.remove(i);
    }

    @Override
    public final int size() {
        return getSize();
    }

    /**
     * A null array is rejected. The list view is backed by the array, but the ArrayList
     * constructor copies it, so later changes to the array do not reach the list.
     */
    private static Collection checkReadings(RTTReading[] readings) {
        Intrinsics.checkParameterIsNotNull(readings, "readings");
        return (Collection) ArraysKt.asList(readings);
    }

    public RTTReadings(int initialCapacity) {
        super(initialCapacity);
    }

    public RTTReadings(Collection<? extends RTTReading> collection) {
        super(collection);
        Intrinsics.checkParameterIsNotNull(collection, "c");
    }

    public RTTReadings() {
    }

    public RTTReadings(RTTReading... readings) {
        this(checkReadings(readings));
    }

    /**
     * Gathers each reading's MAC list, flattens the lists in reading order, then drops repeats
     * while keeping each first occurrence. Readings with MACs [A, B] and [B, C] give [A, B, C],
     * and no readings give an empty list.
     */
    public final List<String> getMacs() {
        Collection macLists = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) this, 10));
        Iterator it = iterator();
        while (it.hasNext()) {
            RTTReading reading = (RTTReading) it.next();
            macLists.add(reading.getMacs());
        }
        return CollectionsKt.distinct((Iterable) CollectionsKt.flatten((Iterable) (List) macLists));
    }
}
