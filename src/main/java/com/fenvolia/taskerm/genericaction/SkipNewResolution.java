package com.fenvolia.taskerm.genericaction;

/**
 * The new action gets an error result at once and the waiting one keeps running.
 */
public final class SkipNewResolution extends ConflictResolution {
}
