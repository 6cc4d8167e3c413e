/*
 * Enumerates three connection kinds: NotConnected, Native and Projection.
 */
package com.fenvolia.taskerm.util;

public enum ConnectionType {
    NotConnected,
    Native,
    Projection;

    ConnectionType() {
    }
}
