package net.ixletro.android.taskerm;

import android.content.Context;
import android.content.res.Resources;

/**
 * The quick-settings tiles: how many there are (QSTileService0, 1, ...), their default labels and
 * icons, the state a tile shows and what a tile with no task does when clicked.
 */
public final class TileHelper {
    private TileHelper() {
    }

    /** States in the order of QSTileService's STATUS_TO_ANDROID_TILE_STATE. */
    public enum TileState {
        Active, Inactive, Unavailable
    }

    /** The default action of each tile, by tile number: tile 0 turns the app on and off. */
    public enum TileAction {
        TOGGLE, TASK1, TASK2
    }

    public static int tileCount() {
        return TileAction.values().length;
    }

    public static String labelFor(Resources resources, int tileNo) {
        return tileNo == 0 ? resources.getString(R.string.app_name) : resources.getString(R.string.tile_label, tileNo);
    }

    public static int iconResFor(Context context, int tileNo) {
        return R.drawable.ic_tile;
    }
}
