package net.ixletro.android.taskerm;

/** A project as the pickers and the importables show it. */
public abstract class ProjectTask extends ProjectEntity {
    private String comment;

    /** The user's note on the project, kept with it; null for none. */
    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public PackedObject pack(int flags) {
        PackedObject packed = super.pack(flags);
        if (comment != null) packed.put("comment", comment);
        return packed;
    }

    @Override
    protected void unpack(PackedObject packed) {
        super.unpack(packed);
        comment = packed.getString("comment");
    }
}
