/*
 * Describes one upload: the content stream, the target file name and parent folder spec, plus
 * options for creating parents, replacing an existing file, a content name and a description. It
 * only holds values; the default-filling constructors decide what each omitted option becomes.
 */
package com.fenvolia.taskerm.google.drive;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.net.StreamSource;

/**
 * Not final, so subclasses such as TextUpload can fix the arguments.
 */
public class UploadRequest {
    private final StreamSource content;
    private final String contentName;
    private final boolean createParents;
    private final String description;
    private final String fileName;
    private final ParentSpec parent;
    private final boolean replaceExisting;

    public UploadRequest(StreamSource content, String fileName, ParentSpec parent, boolean createParents, String contentName, boolean replaceExisting, String description) {
        // content, fileName, parent and contentName must be non-null, and only description may be
        // null.
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(fileName, "fileName");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Intrinsics.checkParameterIsNotNull(contentName, "contenName");
        this.content = content;
        this.fileName = fileName;
        this.parent = parent;
        this.createParents = createParents;
        this.contentName = contentName;
        this.replaceExisting = replaceExisting;
        this.description = description;
    }

    /** Creates missing parent folders, keeps existing files, no description. */
    public UploadRequest(StreamSource content, String fileName, ParentSpec parent) {
        this(content, fileName, parent, true, fileName, false, null);
    }

    public UploadRequest(StreamSource content, String fileName, ParentSpec parent, boolean createParents, String contentName, boolean replaceExisting, String description, int mask, DefaultConstructorMarker marker) {
        // Each mask bit replaces one argument with its default: 8 makes createParents true, 16
        // sets contentName to fileName, 32 makes replaceExisting false and 64 sets description to
        // null. Example: mask 16 with fileName notes.txt names the content notes.txt whatever
        // contentName was passed.
        this(content, fileName, parent, (mask & 8) != 0 ? true : createParents, (mask & 16) != 0 ? fileName : contentName, (mask & 32) != 0 ? false : replaceExisting, (mask & 64) != 0 ? null : description);
    }

    public final StreamSource getContent() {
        return this.content;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final ParentSpec getParent() {
        return this.parent;
    }

    public final boolean isCreateParents() {
        return this.createParents;
    }

    public final String getContentName() {
        return this.contentName;
    }

    public final boolean isReplaceExisting() {
        return this.replaceExisting;
    }

    public final String getDescription() {
        return this.description;
    }
}
