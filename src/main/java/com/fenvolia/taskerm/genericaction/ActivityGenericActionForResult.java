package com.fenvolia.taskerm.genericaction;

/**
 * Runner for generic actions that start another activity for a result; a separate component so
 * that the manifest can give it its own task settings.
 */
public class ActivityGenericActionForResult extends ActivityGenericAction {
}
