/*
 * A list of StoredPowerMenuAction that narrows ArrayList's lookups and removals taking Object to
 * that type and adds queries by id and an edit operation. The Object overloads hand matching
 * instances to the typed ones and otherwise answer false or -1 without touching the list. edit
 * replaces an entry with the same id, moves it to the end and posts it on EventBusRx.
 */
package com.fenvolia.taskerm.action.input;

import androidx.annotation.Keep;

import com.fenvolia.taskerm.rx.EventBusRx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class StoredPowerMenuActions extends ArrayList<StoredPowerMenuAction> {
    public boolean contains(StoredPowerMenuAction action) {
        return super.contains(action);
    }

    /**
     * Any argument that is not a StoredPowerMenuAction, including null, gives false.
     */
    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof StoredPowerMenuAction) {
            return contains((StoredPowerMenuAction) obj);
        }
        return false;
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(StoredPowerMenuAction action) {
        return super.indexOf(action);
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof StoredPowerMenuAction) {
            return indexOf((StoredPowerMenuAction) obj);
        }
        return -1;
    }

    public int lastIndexOf(StoredPowerMenuAction action) {
        return super.lastIndexOf(action);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof StoredPowerMenuAction) {
            return lastIndexOf((StoredPowerMenuAction) obj);
        }
        return -1;
    }

    /**
     * removeByIndex, removeAt and super.remove(int) all remove by position and return the removed
     * entry; an index out of range throws IndexOutOfBoundsException.
     */
    public final StoredPowerMenuAction removeByIndex(int i) {
        return removeAt(i);
    }

    public boolean remove(StoredPowerMenuAction action) {
        return super.remove(action);
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof StoredPowerMenuAction) {
            return remove((StoredPowerMenuAction) obj);
        }
        return false;
    }

    public StoredPowerMenuAction removeAt(int i) {
        return super.remove(i);
    }

    @Override
    public final int size() {
        return getSize();
    }

    public StoredPowerMenuActions(int i) {
        super(i);
    }

    public StoredPowerMenuActions() {
    }

    public StoredPowerMenuActions(Collection<StoredPowerMenuAction> collection) {
        super(collection);
        Intrinsics.checkNotNullParameter(collection, "c");
    }

    /**
     * Linear scan returning the first entry whose id equals the argument, or null; when ids
     * repeat, later entries with that id are never found.
     */
    public final StoredPowerMenuAction byId(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        Iterator<StoredPowerMenuAction> it = iterator();
        Object obj = null;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            if (Intrinsics.areEqual(((StoredPowerMenuAction) next).getId(), id)) {
                obj = next;
                break;
            }
        }
        return (StoredPowerMenuAction) obj;
    }

    /**
     * Keeps list order and adds each matching entry once, whatever the order or repeats in ids; an
     * empty ids gives an empty list.
     */
    public final List<StoredPowerMenuAction> byIds(Collection<String> ids) {
        Intrinsics.checkNotNullParameter(ids, "ids");
        Collection destination = new ArrayList();
        Iterator iterator = iterator();
        while (true) {
            Iterator it = iterator;
            if (!it.hasNext()) {
                break;
            }
            Object element = it.next();
            if (ids.contains(((StoredPowerMenuAction) element).getId())) {
                destination.add(element);
            }
            iterator = it;
        }
        return (List) destination;
    }

    /**
     * Example: for the list [A with id 1, B with id 2], an edit for id 1 removes A, copies the new
     * state into A through changeState and appends it, giving [B, A]; the same A instance is
     * posted and returned, so holders of A see the change. With no match the argument itself is
     * appended.
     */
    public final StoredPowerMenuAction edit(StoredPowerMenuAction storedPowerMenuAction) {
        Intrinsics.checkNotNullParameter(storedPowerMenuAction, "storedPowerMenuAction");
        StoredPowerMenuAction preExistingPowerMenuAction = byId(storedPowerMenuAction.getId());
        if (preExistingPowerMenuAction != null) {
            remove(preExistingPowerMenuAction);
            preExistingPowerMenuAction.changeState(storedPowerMenuAction);
            storedPowerMenuAction = preExistingPowerMenuAction;
        }
        add(storedPowerMenuAction);
        EventBusRx.post(storedPowerMenuAction);
        return storedPowerMenuAction;
    }
}
