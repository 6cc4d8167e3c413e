package com.fenvolia.taskerm.helper.actions.execute;

/** A setting input whose value the executor reads straight from the action's arguments. */
public interface SecureSettingInput extends InputSetting {
}
