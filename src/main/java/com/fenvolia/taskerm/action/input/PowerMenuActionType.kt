package com.fenvolia.taskerm.action.input

/** How a stored power menu action is shown as a device control: its control template. */
enum class PowerMenuActionType {
    Button,
    Toggle,
    Range,
    ToggleRange,
    NoAction
}
