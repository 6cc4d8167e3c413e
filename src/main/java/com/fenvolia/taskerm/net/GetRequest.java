/*
 * HttpRequest fixed to the GET method with MessageError as its error type. Because it is not a
 * BodyRequest, its Http comes from HttpRequest's own lazy default. Mask 3904 gives it the default
 * result converter.
 */
package com.fenvolia.taskerm.net;

import com.fenvolia.taskerm.util.MessageError;
import com.fenvolia.taskerm.util.ProgressListener;

import io.reactivex.Single;

public class GetRequest<TResult> extends HttpRequest<TResult,MessageError> {
    public GetRequest(String url, Class<TResult> resultClass, Single<String> bodySingle, ProgressListener progressListener, TResult defaultResult) {
        super(url, "GET", resultClass, MessageError.class, defaultResult, bodySingle, null, progressListener, null, null, false, false,3904,null);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(url, "url");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(resultClass, "resultClass");
    }

    /**
     * Bits 4, 8 and 0x10 of i replace bodySingle, progressListener and defaultResult with null.
     * For example, i = 0x18 keeps only bodySingle.
     */
    public GetRequest(String url, Class resultClass, Single single, ProgressListener progressListener, Object defaultResult, int i, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(url, resultClass, (i & 4) != 0 ? null : single, (i & 8) != 0 ? null : progressListener, (TResult) ((i & 0x10) != 0 ? null : defaultResult));
    }
}
