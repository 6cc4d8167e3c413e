package com.fenvolia.taskerm.util;

import java.util.ArrayList;

/**
 * The list that a ReportingList forwards every operation to; it holds the elements.
 */
public class ListReporter<T> extends ArrayList<T> {
}
