package net.ixletro.android.taskerm;

/** Data that isn't the active data: a fresh set to import into, or data read from a backup. */
public class TaskerData extends ProjectData {
    protected TaskerData() {
    }
}
