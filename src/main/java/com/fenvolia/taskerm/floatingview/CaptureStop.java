/*
 * Clears a shared boolean holder when invoked as a no-argument function, so a consumer reading the
 * same holder stops keeping entries; calling it again leaves the flag false.
 */
package com.fenvolia.taskerm.floatingview;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

final class CaptureStop extends Lambda implements Function0 {
    final Ref.BooleanRef capturing;

    @Override
    public Object invoke() {
        this.clearCapturing();
        return Unit.INSTANCE;
    }

    public final void clearCapturing() {
        this.capturing.element = false;
    }

    CaptureStop(Ref.BooleanRef capturing) {
        super(0);
        this.capturing = capturing;
    }
}
