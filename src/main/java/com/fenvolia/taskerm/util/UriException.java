/*
 * Unchecked exception that records the Uri it concerns and carries no message.
 */
package com.fenvolia.taskerm.util;

import android.net.Uri;

public final class UriException extends RuntimeException {

    public UriException(Uri uri) {
        super();
        this.uri = uri;
    }
    
    private final Uri uri;
}
