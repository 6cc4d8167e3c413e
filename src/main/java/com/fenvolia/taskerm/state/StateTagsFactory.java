/*
 * Zero-argument function object that builds the fixed array of state tags for StateRegistry's lazy
 * holder; each tag pairs a search word with one state code.
 */
package com.fenvolia.taskerm.state;

import kotlin.jvm.internal.Lambda;

final class StateTagsFactory extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final StateTagsFactory INSTANCE = new StateTagsFactory();

    public final StateTag[] create() {
        return (new StateTag[]{new StateTag("bluetooth", 3), new StateTag("brightness", 186)});
    }

    StateTagsFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return this.create();
    }
}
