/*
 * A file upload built from a path string, with the path turned into a File first.
 */
package com.fenvolia.taskerm.net;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class PathFileUpload extends FileUpload {
    public PathFileUpload(String path, String name) {
        super(new File(path), name);
        Intrinsics.checkParameterIsNotNull(path, "path");
    }
}
