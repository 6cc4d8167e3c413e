/*
 * Opens the contact dialog limited to the Phonev2 cursor MIME type and emits the chosen contact's
 * phone number via ContactNumberMapper.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;
import android.content.Context;

import kotlin.jvm.functions.Function4;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.genericaction.CursorMimeType;

import io.reactivex.Single;

final class PickContactNumber extends kotlin.jvm.internal.Lambda implements Function4 {
    public static final PickContactNumber INSTANCE = new PickContactNumber();

    PickContactNumber() {
        super(4);
    }

    @Override
    public Object invoke(Object activity, Object profileVariable, Object resolve, Object timeoutMs) {
        return pick((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) resolve).booleanValue(), (Long) timeoutMs);
    }

    /**
     * Here resolve has no effect, so the number is never resolved. timeoutMs is forwarded to the
     * dialog, and the profile variable is only null-checked.
     */
    public final Single<String> pick(Activity activity, ProfileVariable profileVariable, boolean resolve, Long timeoutMs) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(activity, "activity");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(profileVariable, "<anonymous parameter 1>");
        // A chosen contact with a null number makes ContactNumberMapper throw, so the returned
        // Single errors instead of emitting.
        Single map = DialogHelper.dialogPickContact((Context) activity, null, CursorMimeType.Phonev2, timeoutMs, 2, null).map(ContactNumberMapper.INSTANCE);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(map, "dialogPickContact(activi… phone number\")\n        }");
        return map;
    }
}
