package com.fenvolia.taskerm.action.audio;

import android.content.Context;

import net.ixletro.android.taskerm.R;

/** Chooses the package by usage in a period: "most(time or opened,start:end,count)". */
public final class MostUsedPackageOption extends PackageSelectionOption {
    private final int labelRes;

    @Override
    public int getLabelRes() {
        return this.labelRes;
    }

    public MostUsedPackageOption(Context context) {
        super(context);
        this.labelRes = R.string.most_used_package;
    }
}
