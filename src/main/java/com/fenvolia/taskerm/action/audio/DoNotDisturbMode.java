/*
 * Six do-not-disturb modes, running from None through Custom to Query.
 */
package com.fenvolia.taskerm.action.audio;

public enum DoNotDisturbMode {
    None,
    Priority,
    All,
    Alarms,
    Custom,
    Query
}
