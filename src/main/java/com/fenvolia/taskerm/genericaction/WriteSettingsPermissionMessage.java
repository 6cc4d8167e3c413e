/*
 * Stateless singleton supplier of a fixed error text.
 * GenericActionActivityRequestSystemPermissions passes INSTANCE to getSimpleResultErrorIf as the
 * message for its permission check.
 */
package com.fenvolia.taskerm.genericaction;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

final class WriteSettingsPermissionMessage extends Lambda<String> implements Function0<String> {
    public static final WriteSettingsPermissionMessage INSTANCE = new WriteSettingsPermissionMessage();

    WriteSettingsPermissionMessage() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final String invoke() {
        return getMessage();
    }

    public final String getMessage() {
        return "need write settings permissions";
    }
}
