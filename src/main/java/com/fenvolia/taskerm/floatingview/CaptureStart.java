/*
 * Sets a shared boolean holder to true when invoked as a no-argument function; the capture
 * consumer reads the same holder, so invoking this starts the recording of entries.
 */
package com.fenvolia.taskerm.floatingview;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class CaptureStart extends Lambda implements Function0 {
    final Ref.BooleanRef capturing;

    @Override
    public Object invoke() {
        this.setCapturing();
        return Unit.INSTANCE;
    }

    public final void setCapturing() {
        this.capturing.element = true;
    }

    CaptureStart(Ref.BooleanRef capturing) {
        super(0);
        this.capturing = capturing;
    }
}
