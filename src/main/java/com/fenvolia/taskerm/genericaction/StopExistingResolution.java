package com.fenvolia.taskerm.genericaction;

/**
 * The waiting action with the same id gets an error result and the new one takes its place.
 */
public final class StopExistingResolution extends ConflictResolution {
}
