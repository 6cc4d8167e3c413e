/*
 * Lets a tethering implementation report its API version as a plain integer.
 */
package com.fenvolia.taskerm.tether;

interface ApiVersioned {
    int getApiVersion();
}
