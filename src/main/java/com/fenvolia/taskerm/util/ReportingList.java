/*
 * A java.util.List of ProjectScene that holds no elements itself and forwards its list operations
 * to a ListReporter. The raw List methods cast or type-check their Object arguments and pass them
 * to typed methods such as addElement or removeElement, which reject null before calling the
 * reporter. Lookups with an object that is not a ProjectScene answer false or -1 instead of
 * failing, while add and set cast and so throw ClassCastException for other types.
 */
package com.fenvolia.taskerm.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import kotlin.jvm.internal.CollectionToArray;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import net.ixletro.android.taskerm.ProjectScene;

public final class ReportingList implements List {
    /**
     * All reads and writes go to this object, so two ReportingLists built on one reporter see the
     * same elements.
     */
    private final ListReporter<ProjectScene> reporter;

    public ReportingList() {
        // Passes mask 1 to the marker constructor, which makes it create a new ListReporter and
        // ignore the null argument.
        this(null, 1, null);
    }

    public boolean addElement(ProjectScene projectScene) {
        Intrinsics.checkParameterIsNotNull(projectScene, "element");
        return this.reporter.add(projectScene);
    }

    public boolean addAll(int i, Collection collection) {
        Intrinsics.checkParameterIsNotNull(collection, "elements");
        return this.reporter.addAll(i, collection);
    }

    public boolean addAll(Collection collection) {
        Intrinsics.checkParameterIsNotNull(collection, "elements");
        return this.reporter.addAll(collection);
    }

    public void clear() {
        this.reporter.clear();
    }

    public boolean containsElement(ProjectScene projectScene) {
        Intrinsics.checkParameterIsNotNull(projectScene, "element");
        return this.reporter.contains(projectScene);
    }

    public boolean containsAll(Collection collection) {
        Intrinsics.checkParameterIsNotNull(collection, "elements");
        return this.reporter.containsAll(collection);
    }

    public int count() {
        return this.reporter.size();
    }

    public ProjectScene getElement(int i) {
        ProjectScene projectScene = this.reporter.get(i);
        // Rejects a null element coming back from the reporter, so get never returns null.
        Intrinsics.checkExpressionValueIsNotNull(projectScene, "get(...)");
        return projectScene;
    }

    public int indexOfElement(ProjectScene projectScene) {
        Intrinsics.checkParameterIsNotNull(projectScene, "element");
        return this.reporter.indexOf(projectScene);
    }

    public void insertElement(int i, ProjectScene projectScene) {
        Intrinsics.checkParameterIsNotNull(projectScene, "element");
        this.reporter.add(i, projectScene);
    }

    public boolean isEmpty() {
        return this.reporter.isEmpty();
    }

    /**
     * Returns the reporter's own iterator, so removals made through it go straight to the
     * reporter.
     */
    public Iterator<ProjectScene> iterator() {
        Iterator<ProjectScene> it = this.reporter.iterator();
        Intrinsics.checkExpressionValueIsNotNull(it, "iterator(...)");
        return it;
    }

    public int lastIndexOfElement(ProjectScene projectScene) {
        Intrinsics.checkParameterIsNotNull(projectScene, "element");
        return this.reporter.lastIndexOf(projectScene);
    }

    public ListIterator<ProjectScene> listIterator() {
        ListIterator<ProjectScene> listIterator = this.reporter.listIterator();
        Intrinsics.checkExpressionValueIsNotNull(listIterator, "listIterator(...)");
        return listIterator;
    }

    public ListIterator<ProjectScene> listIterator(int i) {
        return this.reporter.listIterator(i);
    }

    /**
     * The collection is passed on untouched, so the reporter decides how members that are not
     * ProjectScenes are treated; retainAll below works the same way.
     */
    public boolean removeAll(Collection collection) {
        Intrinsics.checkParameterIsNotNull(collection, "elements");
        return this.reporter.removeAll(collection);
    }

    public boolean removeElement(ProjectScene projectScene) {
        Intrinsics.checkParameterIsNotNull(projectScene, "element");
        return this.reporter.remove(projectScene);
    }

    public ProjectScene removeElementAt(int i) {
        ProjectScene projectScene = this.reporter.remove(i);
        // Same null guard as getElement: the removed element must not be null.
        Intrinsics.checkExpressionValueIsNotNull(projectScene, "removeAt(...)");
        return projectScene;
    }

    public boolean retainAll(Collection collection) {
        Intrinsics.checkParameterIsNotNull(collection, "elements");
        return this.reporter.retainAll(collection);
    }

    public ProjectScene setElement(int i, ProjectScene projectScene) {
        Intrinsics.checkParameterIsNotNull(projectScene, "element");
        ProjectScene projectScene2 = this.reporter.set(i, projectScene);
        // The replaced element returned by the reporter must be non-null as well.
        Intrinsics.checkExpressionValueIsNotNull(projectScene2, "set(...)");
        return projectScene2;
    }

    public List<ProjectScene> subList(int i, int i2) {
        List<ProjectScene> subList = this.reporter.subList(i, i2);
        Intrinsics.checkExpressionValueIsNotNull(subList, "subList(...)");
        return subList;
    }

    public ReportingList(ListReporter<ProjectScene> listReporter) {
        Intrinsics.checkParameterIsNotNull(listReporter, "listReporter");
        this.reporter = listReporter;
    }

    public boolean add(Object obj) {
        // The cast runs before addElement's null check, so a wrong type throws ClassCastException,
        // and null passes the cast but is then rejected by addElement.
        return addElement((ProjectScene) obj);
    }

    public void add(int i, Object obj) {
        insertElement(i, (ProjectScene) obj);
    }

    public final boolean contains(Object obj) {
        // instanceof is false for null, so contains(null) returns false without reaching the
        // reporter.
        if (!(obj instanceof ProjectScene)) {
            return false;
        }
        return containsElement((ProjectScene) obj);
    }

    public Object get(int i) {
        return getElement(i);
    }

    public final int indexOf(Object obj) {
        if (!(obj instanceof ProjectScene)) {
            return -1;
        }
        return indexOfElement((ProjectScene) obj);
    }

    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof ProjectScene)) {
            return -1;
        }
        return lastIndexOfElement((ProjectScene) obj);
    }

    public Object remove(int i) {
        // Overload choice matters here: remove(Integer.valueOf(3)) picks the Object form below
        // and, since an Integer is not a ProjectScene, returns false instead of removing index 3.
        return removeElementAt(i);
    }

    public final boolean remove(Object obj) {
        if (!(obj instanceof ProjectScene)) {
            return false;
        }
        return removeElement((ProjectScene) obj);
    }

    public Object set(int i, Object obj) {
        return setElement(i, (ProjectScene) obj);
    }

    public final int size() {
        return count();
    }

    public ReportingList(ListReporter listReporter, int i, DefaultConstructorMarker marker) {
        // Bit 0 of the mask marks the reporter as omitted, so a new ListReporter replaces the
        // argument; with mask 0 the given reporter is used and must be non-null.
        this((i & 1) != 0 ? new ListReporter() : listReporter);
    }

    public Object[] toArray() {
        return CollectionToArray.toArray(this);
    }

    public Object[] toArray(Object[] array) {
        return CollectionToArray.toArray(this, array);
    }
}
