/*
 * BodyRequest fixed to POST, with a String body, a String result, MessageError errors and no
 * default result. The body therefore goes out unchanged through StringBodyHttp.
 */
package com.fenvolia.taskerm.net;

import com.fenvolia.taskerm.util.MessageError;
import com.fenvolia.taskerm.util.ProgressListener;

import io.reactivex.Single;

public class PostRequest extends BodyRequest<String,MessageError>{
    public PostRequest(String body,String url, Single<String> bodySingle, ProgressListener progressListener) {
        super(body, url, "POST", String.class,MessageError.class, bodySingle, progressListener, null);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(body, "body");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(url, "url");
    }

    /**
     * Bits 4 and 8 of i replace bodySingle and progressListener with null.
     */
    public PostRequest(String body, String url, Single single, ProgressListener progressListener, int i, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(body, url, (i & 4) != 0 ? null : single, (i & 8) != 0 ? null : progressListener);
    }
}
