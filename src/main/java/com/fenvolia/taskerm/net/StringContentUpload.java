/*
 * Uploads text as its UTF-8 bytes, e.g. "é" becomes two bytes; otherwise it behaves as a byte
 * upload.
 */
package com.fenvolia.taskerm.net;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public class StringContentUpload extends ByteContentUpload {
    private final String content;

    public StringContentUpload(String content, String name) {
        super(content.getBytes(Charsets.UTF_8), name);
        Intrinsics.checkParameterIsNotNull(content, "content");
        this.content = content;
    }

    public StringContentUpload(String str, String str2, int i, DefaultConstructorMarker marker) {
        // Bit 2 of i marks the name as omitted, giving a null name.
        this(str, (i & 2) != 0 ? (String) null : str2);
    }
}
