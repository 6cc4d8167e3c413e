package com.fenvolia.taskerm.profile;

import c.f.a.b_2;
import c.f.b.l;
import c.f.b.m;

import com.fenvolia.taskerm.dialog.DialogResult3;

/**
 * Mapping used by ColorResultMapper for the selected colour.
 */
final class ColorOrEmptyMapper
extends m
implements b_2 {
    public static final ColorOrEmptyMapper INSTANCE = new ColorOrEmptyMapper();

    ColorOrEmptyMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object dialogResult) {
        return colorOrEmpty((DialogResult3) dialogResult);
    }

    /**
     * A null selection becomes "", so this never returns null and "" means no colour was chosen.
     */
    public final String colorOrEmpty(DialogResult3 dialogResult) {
        l.b(dialogResult, "receiver$0");
        String color = dialogResult.getSelected();
        return color == null ? "" : color;
    }
}
