/*
 * Edits a shortcut action. Arg 0 is always hidden, and the button on arg 1 opens the shortcut
 * dialog and stores the chosen shortcut string in the clicked arg.
 */
package com.fenvolia.taskerm.action.system;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.helper.HelperActivityActionEdit;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;
import com.fenvolia.taskerm.helper.actions.IndexedHasArgs;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.TaskerAction;

public final class ShortcutActionEdit extends ActionEditHelper<ShortcutInput> {
    @Override
    public boolean isArgHidden(int i) {
        return i == 0;
    }

    @Override
    public boolean hasButton(int i) {
        return i == 1;
    }

    public ShortcutActionEdit(ActionEdit actionEdit, ActionBase<ShortcutInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    public void onButtonClicked(final IndexedHasArgs<TaskerAction> indexedHasArgs, HelperActivityActionEdit<?, ?, ?, ?, ?> helperActivityActionEdit, ShortcutInput shortcutInput) {
        // Dialog errors become an empty string through EmptyErrorMapper, so a failed or cancelled
        // pick reaches the consumer instead of the error path.
        Single onErrorResumeNext = DialogHelper.showShortcutDialog(getActionEdit()).onErrorResumeNext(EmptyErrorMapper.INSTANCE);
        this.subscribeWithActionEdit(onErrorResumeNext, new Consumer<String>() {
            @Override
            public void accept(String str) {
                // Only a non-empty result is written, which leaves the existing value in place
                // when nothing was picked. The write goes to the clicked arg's index.
                if (!(str.length() == 0)) {
                    setActionValue(indexedHasArgs.getIndex(), str);
                }
            }
        });
    }
}
