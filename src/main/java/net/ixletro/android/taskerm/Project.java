package net.ixletro.android.taskerm;

/** A project of the data. */
public class Project extends ProjectTask {
    /** A new project; it gets its id when it is added to the data. */
    public Project(String name) {
        this(-1, name);
    }

    public Project(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public Project(PackedObject packed) {
        unpack(packed);
    }
}
