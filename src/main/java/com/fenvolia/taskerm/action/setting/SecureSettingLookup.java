/*
 * Function that turns a secure-setting name into a SecureSettingWrite by calling the action's
 * factory with the edit activity as Context. A new writer is requested on every invocation.
 */
package com.fenvolia.taskerm.action.setting;

import android.content.Context;

import com.fenvolia.taskerm.securesettings.SecureSettingWrite;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import net.ixletro.android.taskerm.ActionEdit;

final class SecureSettingLookup extends Lambda implements Function1 {
    final SecureSettingAction actionBase;
    final ActionEdit actionEdit;

    SecureSettingLookup(SecureSettingAction actionBase, ActionEdit actionEdit) {
        super(1);
        this.actionBase = actionBase;
        this.actionEdit = actionEdit;
    }

    @Override
    public Object invoke(Object obj) {
        // This is the untyped entry point for Kotlin callers; the argument must be a String or the
        // cast throws.
        return getSecureSettings((String) obj);
    }

    public final SecureSettingWrite getSecureSettings(String secureSettingName) {
        return this.actionBase.createSecureSettings((Context) this.actionEdit, secureSettingName);
    }
}
