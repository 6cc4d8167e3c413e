/*
 * Plays a beep for each volume setting change seen while a start/stop bubble waits for a click,
 * then bumps a count that it shares with BubbleStartStop. Each later beep therefore gets a smaller
 * first argument, 8000 divided by the count.
 */
package com.fenvolia.taskerm.floatingview;

import com.fenvolia.taskerm.securesettings.SecureSettingChange;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Ref;

import net.ixletro.android.taskerm.Beeper;

final class VolumeBeeper<T> implements Consumer<SecureSettingChange> {
    VolumeBeeper(Ref.IntRef clickCount) {
        this.clickCount = clickCount;
    }

    public final void beep(SecureSettingChange it) {
        // The shared count must stay above zero because it divides 8000; it only grows here and is
        // never reset.
        new Beeper(8000 / this.clickCount.element, 100, (short) 50).play(3);
        clickCount.element++;
    }

    private final Ref.IntRef clickCount;

    @Override
    public void accept(SecureSettingChange change) {
        this.beep(change);
    }
}
