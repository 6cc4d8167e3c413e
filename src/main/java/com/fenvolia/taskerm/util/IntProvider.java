/*
 * Single-method interface that exposes an int through size().
 */
package com.fenvolia.taskerm.util;

public interface IntProvider {

    public int size();
}
