/*
 * Uploads a text string as a file into a named folder in the normal Drive space, with
 * createIfMissing set on that folder's args.
 */
package com.fenvolia.taskerm.google.drive;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.net.StringContentUpload;

public final class TextUpload extends UploadRequest {
    public TextUpload(String text, String fileName, String folder) {
        // Mask 120 sets bits 8, 16, 32 and 64, so createParents is true, contentName becomes
        // fileName, replaceExisting is false and description is null.
        super(new StringContentUpload(text, null, 2, null), fileName, new ArgsParent(new FolderArgs(folder, Spaces.Normal, true, false, 8, null), Spaces.Normal), false, null, false, null, 120, null);
        Intrinsics.checkParameterIsNotNull(text, "text");
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        Intrinsics.checkParameterIsNotNull(folder, "folder");
    }
}
