/*
 * Describes one Drive lookup: the QueryInfo that finds the file, the class its content is read as,
 * a name for the content, and a result value carried with it that may be null.
 */
package com.fenvolia.taskerm.google.drive;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DriveRequest<TResult> {
    private final QueryInfo queryInfo;
    private final TResult result;
    private final Class<TResult> resultClass;
    private final String contentName;

    public final String getContentName() {
        return this.contentName;
    }

    public final QueryInfo getQueryInfo() {
        return this.queryInfo;
    }

    public final Class<TResult> getResultClass() {
        return this.resultClass;
    }

    public final TResult getResult() {
        return this.result;
    }

    public DriveRequest(QueryInfo queryInfo, Class<TResult> resultClass, String contentName, TResult result) {
        Intrinsics.checkParameterIsNotNull(queryInfo, "queryInfo");
        Intrinsics.checkParameterIsNotNull(resultClass, "resultClass");
        Intrinsics.checkParameterIsNotNull(contentName, "contenName");
        this.queryInfo = queryInfo;
        this.resultClass = resultClass;
        this.contentName = contentName;
        this.result = result;
    }

    public DriveRequest(QueryInfo queryInfo, Class resultClass, String contentName, Object result, int mask, DefaultConstructorMarker marker) {
        // Default-filling constructor: bit 4 of mask names the request by queryInfo.toString(),
        // and bit 8 sets result to null. Example: a FileIdQuery with id abc and mask 4 gets the
        // contentName "File with Id: abc".
        this(queryInfo, resultClass, (mask & 4) != 0 ? queryInfo.toString() : contentName,
                (TResult) ((mask & 8) != 0 ? null : result));
    }
}
