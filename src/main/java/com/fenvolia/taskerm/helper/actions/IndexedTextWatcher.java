/*
 * Pairs a TextWatcher with the index of the field it belongs to. Both values are fixed at
 * construction and only read back through the two getters.
 */
package com.fenvolia.taskerm.helper.actions;

import android.text.TextWatcher;

import org.jetbrains.annotations.NotNull;

public final class IndexedTextWatcher {
    private final int index;
    @NotNull
    private final TextWatcher textWatcher;

    public IndexedTextWatcher(int index, @NotNull TextWatcher textWatcher) {
        this.index = index;
        this.textWatcher = textWatcher;
    }

    public final int getIndex() {
        return this.index;
    }

    @NotNull
    public final TextWatcher getTextWatcher() {
        return this.textWatcher;
    }
}
