/*
 * Walks the nodes reachable from an accessibility node in two ways: a lazy, single-use sequence
 * over an AccessibilityNodeIterator, and an eager list built by feeding every node that sequence
 * yields back through the same step.
 */
package com.fenvolia.taskerm.helper;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class AccessibilityNodes {

    /**
     * constrainOnce makes the sequence one-pass: iterating it again throws IllegalStateException,
     * so a caller that needs the nodes twice must copy them first.
     */
    public static final kotlin.sequences.Sequence<AccessibilityNodeInfo> descendantsSequence(final AccessibilityNodeInfo accessibilityNodeInfo) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(accessibilityNodeInfo, "receiver$0");
        return kotlin.sequences.SequencesKt.constrainOnce(kotlin.sequences.SequencesKt.asSequence((Iterator) new AccessibilityNodeIterator(accessibilityNodeInfo)));
    }

    public static final List<AccessibilityNodeInfo> allDescendants(AccessibilityNodeInfo node) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(node, "receiver$0");
        final ArrayList result = new ArrayList<>();
        // Adds the nodes found for each node and then walks into each of them
        final class DescendantCollector extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
            public final void collect(AccessibilityNodeInfo accessibilityNodeInfo) {
                if (accessibilityNodeInfo == null) {
                    return;
                }
                // Copied into a list because the one-pass sequence is used twice here, once for
                // addAll and once for the loop below.
                List children = kotlin.sequences.SequencesKt.toList(descendantsSequence(accessibilityNodeInfo));
                result.addAll((Collection) children);
                for (AccessibilityNodeInfo child : (List<AccessibilityNodeInfo>) children) {
                    collect(child);
                }
            }

            DescendantCollector() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                collect((AccessibilityNodeInfo) o);
                return kotlin.Unit.INSTANCE;
            }
        }
        // A node's whole batch is appended before any member of it is walked; an empty sequence
        // ends that branch.
        new DescendantCollector().collect(node);
        return (List) result;
    }
}
