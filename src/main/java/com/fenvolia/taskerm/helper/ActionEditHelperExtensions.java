package com.fenvolia.taskerm.helper;

import io.reactivex.Single;

/**
 * Java entries to edit-helper extensions.
 */
public final class ActionEditHelperExtensions {
    private ActionEditHelperExtensions() {
    }

    /**
     * Sets argument argNo to what picker gives (ActionEditHelper2.setEditTextText); an empty pick is
     * dropped unless allowEmpty, which bit 2 of mask leaves at its default false.
     */
    @SuppressWarnings("unchecked")
    public static void setArgFromPicker$default(ActionEditHelper2<?, ?, ?> helper, int argNo, Single<?> picker, boolean allowEmpty, int mask, Object marker) {
        helper.setEditTextText(argNo, (Single<String>) picker, (mask & 4) == 0 && allowEmpty);
    }
}
