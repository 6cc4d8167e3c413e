package com.fenvolia.taskerm.net;

import com.fenvolia.taskerm.util.MessageError;
import com.fenvolia.taskerm.util.ProgressListener;

import io.reactivex.Single;

public class PostRequest extends BodyRequest<String,MessageError>{
    public PostRequest(String body,String url, Single<String> bodySingle, ProgressListener progressListener) {
        // Result type is always String, and no default result is passed.
        super(body, url, "POST", String.class,MessageError.class, bodySingle, progressListener, null);
        c.f.b.l.b(body, "body");
        c.f.b.l.b(url, "url");
    }

    public PostRequest(String body, String url, Single single, ProgressListener progressListener, int i, c.f.b.g marker) {
        // Bits 4 and 8 replace bodySingle and progressListener with null.
        this(body, url, (i & 4) != 0 ? null : single, (i & 8) != 0 ? null : progressListener);
    }
}
