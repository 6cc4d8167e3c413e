/*
 * Provides the edit helper for an action whose input is a MIME type. It offers one argument entry
 * that opens a single-choice list of every MIME type returned by MimeTypes.getAll. The picked
 * entry becomes the string written back as that argument's value.
 */
package com.fenvolia.taskerm.action.input;

import android.app.Activity;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.dialog.BaseListDialog;
import com.fenvolia.taskerm.dialog.DialogRunner;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;
import com.fenvolia.taskerm.util.ResourceStrings;

import io.reactivex.Single;

import java.util.List;

import kotlin.jvm.functions.Function1;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.R;

public final class MimeTypeActionEdit extends ActionEditHelper<MimeTypeInput> {
    @Override
    protected ActionEntry[] getActionEntries() {
        return new ActionEntry[]{new ActionEntry(2, false, new Function1<Integer, Single<String>>() {
            @Override
            public Single<String> invoke(Integer index) {
                List mimeTypes = MimeTypes.getAll();
                // The list is fetched again on each invocation. The dialog result is mapped
                // through MimeTypeSelectionMapper, so a result with no selection makes the
                // returned Single fail instead of emitting a value.
                return DialogRunner.dialogSingleChoice(new BaseListDialog((Activity) MimeTypeActionEdit.this.getContext(), ResourceStrings.getString(R.string.pl_mime_type, MimeTypeActionEdit.this.getContext(), new Object[0]), mimeTypes, false, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 262136, null)).map(MimeTypeSelectionMapper.INSTANCE);
            }
        }, 2, null)};
    }

    public MimeTypeActionEdit(ActionEdit actionEdit, ActionBase<MimeTypeInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }
}
