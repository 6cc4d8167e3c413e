/*
 * Opens a colour picker seeded from a profile variable and emits the picked colour as a string.
 * pickColor parses the variable's stored value with Colors.parseColorOr and hands that colour to
 * DialogHelper.pickColor. It maps the dialog result through ColorResultMapper, which in turn
 * applies ColorOrEmptyMapper. invoke only casts its four arguments and forwards them.
 */
package com.fenvolia.taskerm.profile;

import android.app.Activity;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.fenvolia.taskerm.dialog.DialogHelper;

import io.reactivex.Single;

import net.ixletro.android.taskerm.Colors;

final class ColorPickDialog
extends Lambda
implements Function4 {
    public static final ColorPickDialog INSTANCE = new ColorPickDialog();

    ColorPickDialog() {
        super(4);
    }

    @Override
    public Object invoke(Object activity, Object profileVariable, Object flag, Object timeoutMs) {
        // A null flag throws NullPointerException when unboxed.
        return pickColor((Activity) activity, (ProfileVariable) profileVariable, ((Boolean) flag).booleanValue(), (Long) timeoutMs);
    }

    public final Single<String> pickColor(Activity activity, ProfileVariable profileVariable, boolean flag, Long timeoutMs) {
        // Rejects a null activity or profileVariable before anything is parsed.
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(profileVariable, "profileVariable");
        // Opaque black is used when the stored value can't be read as a colour
        Single single = DialogHelper.pickColor(activity, Colors.parseColorOr(profileVariable.getValue(), Colors.parseColor("#FF000000"))).map(ColorResultMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(single, "dialogPickColor(activity\u2026OrThrow { color ?: \"\" } }");
        return single;
    }
}
