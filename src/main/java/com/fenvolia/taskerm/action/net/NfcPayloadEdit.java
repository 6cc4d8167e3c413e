/*
 * Edits an NFC tag write action. Every arg gets a button, and a click opens a picker whose text
 * result is stored in the clicked arg unless that text is empty. The payload picker depends on the
 * chosen payload type, while the payload type arg lists all NfcType values.
 */
package com.fenvolia.taskerm.action.net;

import android.app.Activity;
import android.content.Context;

import kotlin.NoWhenBranchMatchedException;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.dialog.BaseListDialog;
import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.DialogRunner;
import com.fenvolia.taskerm.helper.HelperActivityActionEdit;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;
import com.fenvolia.taskerm.helper.actions.IndexedHasArgs;
import com.fenvolia.taskerm.nfc.NfcType;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;

public final class NfcPayloadEdit extends ActionEditHelper<NfcTagInput> {
    public NfcPayloadEdit(ActionEdit actionEdit, ActionBase<NfcTagInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onButtonClicked(final IndexedHasArgs<TaskerAction> args, HelperActivityActionEdit<?, ?, ?, ?, ?> helper, NfcTagInput input) {
        super.onButtonClicked(args, helper, input);
        Single valuePicker;
        switch (args.getIndex()) {
            case 1:
                // The payload picker follows the type already chosen: an app picker for
                // Application, a prefilled text box for Uri and Text, and
                // NoWhenBranchMatchedException for any other type.
                final NfcType writeType = input.getWriteTypeEnum();
                switch (writeType) {
                    case Application:
                        valuePicker = DialogHelper.pickApp$default((Context) getActivity(), null, null, false, null, 30, null).map(DataValueMapper.INSTANCE);
                        break;
                    case Uri:
                    case Text:
                        // The text box starts with the current payload, and a Uri payload goes
                        // through a parse check before it is returned.
                        valuePicker = DialogHelper.showTextInput$default((Activity) getActivity(), R.string.payload, input.getWrite(), 0, true, null, 40, null).map(new PayloadUriValidator<>(writeType));
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                break;
            case 2:
                // The chosen NfcType is reduced to its value text; a null value yields an empty
                // string, which the consumer skips.
                valuePicker = DialogRunner.showList(new BaseListDialog((Activity) getActivity(), R.string.payload_type, kotlin.collections.ArraysKt.toList(NfcType.values()), false, null, null, null, null, null, null, null, null, null, null, null, null, 65520, null)).map(NfcTypeLabelMapper.INSTANCE);
                break;
            default:
                // Args without a picker emit an empty string, so the consumer below leaves them
                // unchanged.
                valuePicker = Single.just("");
                break;
        }
        subscribeWithActionEdit(valuePicker, new Consumer<String>() {
            @Override
            public void accept(String o) {
                onValue(o);
            }

            private void onValue(String it) {
                // An empty result, whether from an app pick with no data, a blank text box or an
                // arg with no picker, keeps the old value instead of clearing it.
                if (it.length() == 0) {
                    return;
                }
                setActionValue(args.getIndex(), it);
            }
        });
    }

    @Override
    public boolean hasButton(int viewId) {
        return true;
    }
}
