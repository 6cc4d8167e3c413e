/*
 * Holds the add-tile arguments (tile, title and icon text plus the class of the output type), with
 * a mask constructor that fills in Kotlin-style defaults.
 */
package com.fenvolia.oldtaskercompat.actions;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AddTileInput {
    private String tile;

    private String title;

    private String icon;

    private Class<OutputRequestAddTile> outputType;

    public AddTileInput(String tile, String title, String icon, Class<OutputRequestAddTile> outputType) {
        this.tile = tile;
        this.title = title;
        this.icon = icon;
        this.outputType = outputType;
    }

    /**
     * Bits 1, 2, 4 and 8 mark tile, title, icon and outputType as not given. Mask 15 therefore
     * nulls all three strings and sets outputType to OutputRequestAddTile.class, which is what the
     * no-argument constructor and createInput pass.
     */
    public AddTileInput(String tile, String title, String icon, Class outputType, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? (String) null : tile, (mask & 2) != 0 ? (String) null : title, (mask & 4) != 0 ? (String) null : icon, (mask & 8) != 0 ? OutputRequestAddTile.class : outputType);
    }

    public AddTileInput() {
        this((String) null, (String) null, (String) null, (Class) null, 15, (DefaultConstructorMarker) null);
    }
}
