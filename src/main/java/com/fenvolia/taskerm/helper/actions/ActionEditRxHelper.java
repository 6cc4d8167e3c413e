package com.fenvolia.taskerm.helper.actions;

import android.content.Context;

import com.fenvolia.taskerm.helper.RxDisposableHost;

/**
 * Holds the longer background work that an action edit screen starts (e.g. commands run for its
 * arguments), so it is disposed together when the screen closes.
 */
public class ActionEditRxHelper extends RxDisposableHost {
    public ActionEditRxHelper(Context context) {
        super(context);
    }
}
