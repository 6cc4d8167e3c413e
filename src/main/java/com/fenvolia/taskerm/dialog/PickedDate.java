package com.fenvolia.taskerm.dialog;

/** A date chosen in a date picker; month counts from 1. */
public final class PickedDate {
    private final int year;
    private final int month;
    private final int day;

    public PickedDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
