/*
 * Notification action that passes the context and a new
 * GenericActionActivityRequestManageExternalStorageAccess generic action to the CommandArgs base
 * constructor.
 */
package com.fenvolia.taskerm.notification;

import android.content.Context;

import com.fenvolia.taskerm.genericaction.GenericActionActivityRequestManageExternalStorageAccess;

public final class ManageExternalStorageAction extends CommandArgs {
    public ManageExternalStorageAction(Context context) {
        super(context, new GenericActionActivityRequestManageExternalStorageAccess());
    }
}
