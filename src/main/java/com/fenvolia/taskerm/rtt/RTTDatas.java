/*
 * A list of RTTData entries built from Wi-Fi RTT ranging results. The list constructor keeps only
 * successful results, wraps each one in an RTTData in the original order, and copies them in.
 * getMacs then reads one MAC per entry. The Object overloads of contains, indexOf, lastIndexOf and
 * remove accept only RTTData arguments and hand them to typed overloads backed by ArrayList, so
 * any other type answers false or -1 without touching the list.
 */
package com.fenvolia.taskerm.rtt;

import android.net.wifi.rtt.RangingResult;

import androidx.annotation.Keep;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Keep
public final class RTTDatas extends ArrayList<RTTData> {
    public boolean contains(RTTData obj) {
        return super.contains(obj);
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof RTTData) {
            return contains((RTTData) obj);
        }
        return false;
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(RTTData obj) {
        return super.indexOf(obj);
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof RTTData) {
            return indexOf((RTTData) obj);
        }
        return -1;
    }

    public int lastIndexOf(RTTData obj) {
        return super.lastIndexOf(obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof RTTData) {
            return lastIndexOf((RTTData) obj);
        }
        return -1;
    }

    /**
     * Index removal goes through removeAt, so both entry points end in ArrayList.remove(int) and
     * throw the same out-of-range exception.
     */
    @Override
    public final RTTData remove(int i) {
        return removeAt(i);
    }

    public boolean remove(RTTData obj) {
        return super.remove(obj);
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof RTTData) {
            return remove((RTTData) obj);
        }
        return false;
    }

    public RTTData removeAt(int i) {
        return super.remove(i);
    }

    @Override
    public final int size() {
        return getSize();
    }

    /**
     * Works in two passes, filtering and then mapping. For three results where the second failed,
     * the output holds two RTTData, for the first and third results in that order. The returned
     * list is mutable and is copied again by the collection constructor.
     */
    private static Collection toRttData(List<RangingResult> rangingResults) {
        Intrinsics.checkParameterIsNotNull(rangingResults, "rangingResults");

        // keep only successful ranging results (status 0)
        Iterable<RangingResult> results = rangingResults;
        Collection destination = new ArrayList();
        for (Object element : results) {
            if (((RangingResult) element).getStatus() == 0) {
                destination.add(element);
            }
        }

        results = (List) destination;
        // The capacity is the filtered count when the input is a Collection, and 10 otherwise.
        destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(results, 10));
        for (RangingResult it : results) {
            destination.add(new RTTData(it));
        }

        return CollectionsKt.toMutableList((Collection) (List) destination);
    }

    /**
     * A null list is rejected before any filtering starts.
     */
    public RTTDatas(List<RangingResult> rangingResults) {
        this(toRttData(rangingResults));
    }

    public RTTDatas(Collection<? extends RTTData> collection) {
        super(collection);
        Intrinsics.checkParameterIsNotNull(collection, "c");
    }

    public RTTDatas() {
    }


    /**
     * Duplicates are kept, so two entries with the same MAC give that MAC twice, in list order.
     */
    public final List<String> getMacs() {
        Iterable datas = this;
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(datas, 10));
        for (Object item : datas) {
            destination.add(((RTTData) item).getMac());
        }
        return (List) destination;
    }
}
