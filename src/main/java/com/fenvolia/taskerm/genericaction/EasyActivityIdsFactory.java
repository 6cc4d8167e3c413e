/*
 * Function0 singleton handed to LazyKt.lazy in EasyActivityKt. The lazy calls it once, on first
 * access, to create the empty map from starter id to ActivityStarterHolder.
 */
package com.fenvolia.taskerm.genericaction;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EasyActivityIdsFactory extends Lambda implements Function0 {
    public static final EasyActivityIdsFactory INSTANCE = new EasyActivityIdsFactory();

    EasyActivityIdsFactory() {
        super(0);
    }

    public final HashMap<String, ActivityStarterHolder> create() {
        return new HashMap<>();
    }

    @Override
    public Object invoke() {
        return create();
    }
}
