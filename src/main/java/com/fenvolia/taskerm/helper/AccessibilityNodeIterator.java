/*
 * Walks the direct children of one accessibility node in index order, as a read-only Iterator. The
 * child count is read once in the constructor, so later changes to the node's children do not
 * change how far the walk goes. Each next() moves the position on by one.
 */
package com.fenvolia.taskerm.helper;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Iterator;

public final class AccessibilityNodeIterator implements Iterator<AccessibilityNodeInfo> {
    private final int childCount;
    private final AccessibilityNodeInfo nodeInfo;
    private int position;

    public AccessibilityNodeIterator(AccessibilityNodeInfo accessibilityNodeInfo) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(accessibilityNodeInfo, "accessibilityNodeInfo");
        this.nodeInfo = accessibilityNodeInfo;
        // This captured count is the bound that hasNext compares against.
        this.childCount = this.nodeInfo.getChildCount();
    }

    /**
     * Does not check hasNext. Calling it past the end asks getChild for an index at or beyond the
     * count read in the constructor.
     */
    public AccessibilityNodeInfo nextChild() {
        AccessibilityNodeInfo child = this.nodeInfo.getChild(this.position);
        this.position++;
        return child;
    }

    @Override
    public boolean hasNext() {
        return this.position < this.childCount;
    }

    @Override
    public void remove() {
        // Removal is refused because the iterator only reads the node's children.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public AccessibilityNodeInfo next() {
        return nextChild();
    }
}
