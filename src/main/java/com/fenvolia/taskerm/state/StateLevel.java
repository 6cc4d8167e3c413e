package com.fenvolia.taskerm.state;

/** How well a condition holds: Level1 the least, Level10 the most. */
public enum StateLevel {
    Level1,
    Level10
}
