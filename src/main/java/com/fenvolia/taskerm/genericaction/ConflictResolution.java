package com.fenvolia.taskerm.genericaction;

/**
 * What InProgressActions does when an action starts while another with the same id is still
 * waiting. This base kind replaces the waiting one without signalling it; the subclasses stop the
 * existing one or skip the new one.
 */
public class ConflictResolution {
}
