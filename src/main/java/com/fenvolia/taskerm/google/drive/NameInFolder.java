package com.fenvolia.taskerm.google.drive;

/** Finds a folder by name inside the folder that folderArgs describes, creating it when they allow. */
public final class NameInFolder extends QueryInfo {
    private final String name;
    private final FolderArgs folderArgs;

    public NameInFolder(String name, FolderArgs folderArgs, boolean recursive) {
        super(recursive, null);
        this.name = name;
        this.folderArgs = folderArgs;
    }

    public final String getName() {
        return this.name;
    }

    public final FolderArgs getFolderArgs() {
        return this.folderArgs;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
