package net.ixletro.android.taskerm;

/** A profile of the data, as ProjectData creates and stores it (see Profile). */
public class ProjectScene extends TaskerProfile {
    public ProjectScene(int id) {
        super(id);
    }

    public ProjectScene(PackedObject packed) {
        super(packed);
    }
}
