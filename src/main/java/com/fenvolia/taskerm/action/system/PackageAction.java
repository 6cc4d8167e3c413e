package com.fenvolia.taskerm.action.system;

import android.content.Context;

import com.fenvolia.taskerm.util.AppBasic;

/**
 * An app offered in an app picker (for example a keyboard app).
 */
public final class PackageAction extends AppBasic {
    public PackageAction(Context context, String packageName) {
        super(context, packageName);
    }
}
