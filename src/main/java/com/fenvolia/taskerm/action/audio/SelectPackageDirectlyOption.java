/*
 * A package-selection option that only supplies its label, set once in the constructor.
 * PackageOrderEdit answers it by opening DialogHelper.pickPackage.
 */
package com.fenvolia.taskerm.action.audio;

import android.content.Context;

import net.ixletro.android.taskerm.R;

public final class SelectPackageDirectlyOption extends PackageSelectionOption {
    private final int labelRes;

    @Override
    public int getLabelRes() {
        return this.labelRes;
    }

    public SelectPackageDirectlyOption(Context context) {
        super(context);
        this.labelRes = R.string.select_package_directly;
    }
}
