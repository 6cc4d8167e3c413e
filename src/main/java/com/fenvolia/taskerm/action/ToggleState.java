/*
 * Input object for toggle actions. It holds the requested Toggle, bound to action argument 0 by
 * its annotation, and the class used for output. The no-argument constructor passes mask 3, so
 * toggle becomes Off and outputClass becomes ToggleOutput.class.
 */
package com.fenvolia.taskerm.action;

import com.fenvolia.taskerm.annotations.InputObject;
import com.fenvolia.taskerm.inputoutput.TaskerInputField;
import com.fenvolia.taskerm.inputoutput.Toggle;
import com.fenvolia.taskerm.inputoutput.TaskerInputField;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@InputObject
public final class ToggleState {
    private Class<ToggleOutput> outputClass;
    private Toggle toggle;

    public ToggleState(Toggle toggle, Class<ToggleOutput> outputClass) {
        // toggle must not be null, but outputClass may be.
        Intrinsics.checkParameterIsNotNull(toggle, "toggle");
        this.toggle = toggle;
        this.outputClass = outputClass;
    }

    // Default-arguments constructor: mask bit 1 defaults toggle to Off, bit 2 defaults outputClass to ToggleOutput
    public ToggleState(Toggle toggle, Class cls, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? Toggle.Off : toggle, (defaultsMask & 2) != 0 ? ToggleOutput.class : cls);
    }

    @TaskerInputField(argNo = 0)
    public final Toggle getToggle() {
        return this.toggle;
    }

    public final void setToggle(Toggle toggle) {
        // Null is rejected, so toggle stays non-null after construction.
        Intrinsics.checkParameterIsNotNull(toggle, "<set-?>");
        this.toggle = toggle;
    }

    public final Class<ToggleOutput> getOutputClass() {
        return this.outputClass;
    }

    public final void setOutputClass(Class<ToggleOutput> cls) {
        this.outputClass = cls;
    }

    public ToggleState() {
        this(null, null, 3, null);
    }
}
