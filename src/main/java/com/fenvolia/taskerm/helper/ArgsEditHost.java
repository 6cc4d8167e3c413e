package com.fenvolia.taskerm.helper;

import android.text.TextWatcher;

import net.ixletro.android.taskerm.HasArgs;

/**
 * The activity that hosts an argument edit screen: it lets its helper watch the text fields and
 * hand it a whole set of arguments to show.
 */
public interface ArgsEditHost {
    void addWatcher(int argNo, TextWatcher watcher);

    void removeWatcher(int argNo, TextWatcher watcher);

    /** Shows these arguments in the views; may be called off the main thread. */
    void setArgs(HasArgs args);
}
