package com.fenvolia.taskerm.action.display;

import com.fenvolia.taskerm.helper.actions.execute.InputSetting;

/** Input of the secure setting action whose editor asks for the draw-over-apps permission. */
public final class OverlayPermissionArgs implements InputSetting {
}
