/*
 * A single shared Function0 that builds an empty GenericActionsInProgress. InProgressActions hands
 * it to lazy, so the map is created on first access.
 */
package com.fenvolia.taskerm.genericaction;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class InProgressMapFactory extends Lambda implements Function0 {
    public static final InProgressMapFactory INSTANCE = new InProgressMapFactory();

    public final GenericActionsInProgress create() {
        return new GenericActionsInProgress();
    }

    InProgressMapFactory() {
        super(0);
    }

    public Object invoke() {
        return this.create();
    }
}
