package com.fenvolia.taskerm.net.http;

import java.util.LinkedHashMap;

/**
 * The headers of an HTTP message, name to value, in the order they were added.
 */
public final class HttpHeaders extends LinkedHashMap<String, String> {
}
