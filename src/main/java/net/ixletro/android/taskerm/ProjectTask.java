package net.ixletro.android.taskerm;

/** A project as the pickers and the importables show it. */
public abstract class ProjectTask extends ProjectEntity {
}
