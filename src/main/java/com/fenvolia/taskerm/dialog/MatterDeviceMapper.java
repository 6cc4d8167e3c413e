/*
 * Turns a MatterDevice into a DialogItem with no icon, labelled by its name and its id.
 */
package com.fenvolia.taskerm.dialog;

import com.fenvolia.oldtaskercompat.matter.MatterDevice;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class MatterDeviceMapper extends Lambda implements Function1 {
    public static final MatterDeviceMapper INSTANCE = new MatterDeviceMapper();

    public final DialogItem toDialogItem(MatterDevice matterDevice) {
        Intrinsics.checkParameterIsNotNull(matterDevice, "it");
        // A device named Lamp with id 7 gives "Lamp (ID: 7)". A null name would appear as "null".
        return new DialogItem(matterDevice.getName() + " (ID: " + matterDevice.getId() + ')', null, false, 6, null);
    }

    MatterDeviceMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object input) {
        return toDialogItem((MatterDevice) input);
    }
}
