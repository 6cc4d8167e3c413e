/*
 * Supplies a TorchUtil bound to one ActionEdit; it serves as the initializer of a Kotlin lazy, so
 * the torch helper is built on first access.
 */
package com.fenvolia.taskerm.helper.actions.execute;

import com.fenvolia.taskerm.util.TorchUtil;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.ActionEdit;

final class TorchFactory extends Lambda implements Function0 {
    final ActionEdit actionEdit;

    @Override
    public Object invoke() {
        return createTorch();
    }

    public final TorchUtil createTorch() {
        return new TorchUtil(this.actionEdit);
    }

    TorchFactory(ActionEdit actionEdit) {
        super(0);
        this.actionEdit = actionEdit;
    }
}
