/*
 * Stateless Function0 singleton used as the lazy initializer for HelperAnySensor. INSTANCE is set
 * once in the static initializer, and every invoke builds and returns a new helper.
 */
package com.fenvolia.taskerm.state.sensor;

import com.fenvolia.taskerm.configurable.HelperAnySensor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class HelperAnySensorFactory extends Lambda implements Function0 {
    public static final HelperAnySensorFactory INSTANCE;

    public final HelperAnySensor create() {
        HelperAnySensor helper = new HelperAnySensor("");
        return helper;
    }

    @Override
    public Object invoke() {
        return this.create();
    }

    HelperAnySensorFactory() {
        super(0);
    }

    static {
        HelperAnySensorFactory instance = new HelperAnySensorFactory();
        INSTANCE = instance;
    }
}
