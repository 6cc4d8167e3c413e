/*
 * Turns an assistant entry into a dialog list row labelled with its name. The assistant picker
 * uses it as the item mapper.
 */
package com.fenvolia.taskerm.action.system;

import com.fenvolia.taskerm.dialog.DialogItem;

import kotlin.jvm.functions.Function1;

final class AppItemMapper implements Function1<AssistantServiceInfo, DialogItem> {
    public static final AppItemMapper INSTANCE = new AppItemMapper();

    AppItemMapper() {
    }

    @Override
    public final DialogItem invoke(AssistantServiceInfo assistantServiceInfo) {
        String name = assistantServiceInfo.getName();
        // A missing name still yields a row, labelled "Unknown App", so every entry stays
        // selectable.
        if (name == null) {
            name = "Unknown App";
        }
        return new DialogItem(name, null, false, 6, null);
    }
}
