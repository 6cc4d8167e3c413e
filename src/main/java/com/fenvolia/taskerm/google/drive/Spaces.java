/*
 * The two Drive spaces a search can target, each holding the string the helper gives for it:
 * Normal is "drive" and AppData is "appDataFolder".
 */
package com.fenvolia.taskerm.google.drive;

import kotlin.jvm.internal.Intrinsics;

public enum Spaces {
    Normal(DriveApi.HELPER.driveSpace()),
    AppData(DriveApi.HELPER.appDataSpace());

    private final String spacesName;

    private Spaces(String spacesName) {
        Intrinsics.checkParameterIsNotNull(spacesName, "spacesName");
        this.spacesName = spacesName;
    }

    public final String getSpacesName() {
        return this.spacesName;
    }
}
