package com.fenvolia.taskerm.action.audio;

/** What ranks apps in most(...): the time they were in use, or how often they were opened. */
public enum MostUsedCriterion {
    time,
    opened
}
