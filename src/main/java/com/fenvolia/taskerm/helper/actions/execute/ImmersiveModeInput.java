package com.fenvolia.taskerm.helper.actions.execute;

/** Input of the immersive mode secure setting action (ImmersiveModeEdit). */
public final class ImmersiveModeInput implements InputSetting {
}
