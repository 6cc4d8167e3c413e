package com.fenvolia.taskerm.action.audio;

import android.content.Context;

import net.ixletro.android.taskerm.R;

/** Chooses the package by recent use: "last(order)" or "last(seconds + s)". */
public final class LastUsedPackageOption extends PackageSelectionOption {
    private final int labelRes;

    @Override
    public int getLabelRes() {
        return this.labelRes;
    }

    public LastUsedPackageOption(Context context) {
        super(context);
        this.labelRes = R.string.last_used_package;
    }
}
