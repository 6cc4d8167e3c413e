/*
 * Turns a single-choice dialog result into the selected MIME type string. It fails the surrounding
 * reactive chain with a RuntimeException when nothing was selected. It holds no state, so one
 * shared instance serves every use.
 */
package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.dialog.DialogResult;

import io.reactivex.functions.Function;

final class MimeTypeSelectionMapper implements Function<DialogResult<String>, String> {
    public static final MimeTypeSelectionMapper INSTANCE;

    @Override
    public String apply(DialogResult<String> it) {
        String mimeType = it.getSelected();
        if (mimeType == null) {
            throw new RuntimeException("No mimetype selected");
        } else {
            return mimeType;
        }
    }

    MimeTypeSelectionMapper() {
    }

    static {
        INSTANCE = new MimeTypeSelectionMapper();
    }
}
