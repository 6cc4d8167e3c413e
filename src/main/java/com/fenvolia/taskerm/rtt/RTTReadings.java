package com.fenvolia.taskerm.rtt;

import androidx.annotation.Keep;

import c.a.d_2;
import c.a.j;
import c.f.b.l;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

@Keep
public final class RTTReadings extends ArrayList<RTTReading> {


    /**
     * Typed overload that the Object overload routes to after its type check.
     */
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
     * Turns the varargs array into a collection for the copying constructor.
     */
    private static Collection checkReadings(RTTReading[] readings) {
        l.b(readings, "readings");
        return (Collection) d_2.l(readings);
    }

    public RTTReadings(int initialCapacity) {
        super(initialCapacity);
    }

    public RTTReadings(Collection<? extends RTTReading> collection) {
        super(collection);
        l.b(collection, "c");
    }

    public RTTReadings() {
    }

    /**
     * Readings keep the order in which they are passed.
     */
    public RTTReadings(RTTReading... readings) {
        this(checkReadings(readings));
    }

    public final List<String> getMacs() {
        // Collects one MAC list per reading, in reading order, before they are combined into the
        // result.
        Collection macLists = new ArrayList(j.a((Iterable) this, 10));
        Iterator it = iterator();
        while (it.hasNext()) {
            RTTReading reading = (RTTReading) it.next();
            macLists.add(reading.getMacs());
        }
        return j.l((Iterable) j.a((Iterable) (List) macLists));
    }
}
