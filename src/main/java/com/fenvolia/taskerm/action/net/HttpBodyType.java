package com.fenvolia.taskerm.action.net;

/** What an HTTP response carries: the text body, a file, or a redirect to a URL (sent as 302). */
public enum HttpBodyType {
    Text,
    File,
    Redirect
}
