/*
 * Read-only lookups: tasks by id, by name or by project index, the project that holds a task,
 * projects by index, profiles by id and scenes by name.
 */
package net.ixletro.android.taskerm;

import java.util.List;

/** Reading the data: tasks, projects, profiles and scenes. */
public interface TaskerDataRO {
    Task getTask(int id);

    Task getTaskByName(String name);

    boolean hasTask(String name);

    List<Task> getTasks(int projectIndex, boolean sortByName);

    int getTaskProjectId(int taskId);

    Project getProject(int index);

    ProjectScene getProfile(int id);

    Scene getSceneByName(String name);
}
