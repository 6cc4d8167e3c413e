/*
 * Lists the global accessibility actions the app can run, each with a minimum SDK level, a short
 * description and the ActionSpec that describes it elsewhere in the app. Every action carries two
 * separate numbers: taskerCode, which GlobalActions.findByCode matches, and actionSpec.code, which
 * findByTaskerCode matches.
 */
package com.fenvolia.taskerm.accessibility;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.ActionSpec;

import org.jetbrains.annotations.NotNull;

public enum GlobalAction {
    Back(1,  16, "back button", new ActionSpec(245, R.string.an_back_button, 55, 4, null)),
    LongPower(6, 21, "long power", new ActionSpec(246, R.string.an_long_power, 55, 4, null)),
    ShowRecents(3,  16, "show recents", new ActionSpec(247, R.string.an_show_recents, 15, 4, null)),
    ToggleAppDock(7, 24, "toggle app dock", new ActionSpec(244, R.string.an_toggle_app_dock, 15, 4, "toggle_app_dock")),
    QuickSettings(5,  17, "quick settings", new ActionSpec(219, R.string.an_quick_settings, 30, 4, null)),
    Screenshot(9,  28, "screenshot", new ActionSpec(249, R.string.an_accessibility_take_screenshot, 55, 4, null));

    private final int taskerCode;
    private final int minSdk;
    private final String description;
    private final ActionSpec actionSpec;

    GlobalAction(int taskerCode, int minSdk, String description, @NotNull ActionSpec actionSpec) {
        this.taskerCode = taskerCode;
        this.minSdk = minSdk;
        this.description = description;
        this.actionSpec = actionSpec;
    }

    public final int getTaskerCode() {
        return taskerCode;
    }

    public final String getDescription() {
        return description;
    }

    @NotNull
    public final ActionSpec getActionSpec() {
        return actionSpec;
    }

    /**
     * True when sdk is at or above minSdk; e.g. Screenshot has minSdk 28, so sdk 27 gives false
     * and 28 gives true.
     */
    public final boolean isSupported(int sdk) {
        return sdk >= minSdk;
    }
}
