package com.fenvolia.taskerm.helper.actions.execute;

/** The input of an action that writes one setting (SecureSettingAction, SecureSettingExecutor). */
public interface InputSetting {
}
