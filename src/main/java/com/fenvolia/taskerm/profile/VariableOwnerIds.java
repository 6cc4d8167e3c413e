package com.fenvolia.taskerm.profile;

/**
 * The ids of the task, project task and scene whose variables a run should get; null or -1 means
 * none.
 */
public final class VariableOwnerIds {
    private final Integer taskId;
    private final Integer projectTaskId;
    private final Integer sceneId;

    public VariableOwnerIds(Integer taskId, Integer projectTaskId, Integer sceneId) {
        this.taskId = taskId;
        this.projectTaskId = projectTaskId;
        this.sceneId = sceneId;
    }

    public Integer getTaskId() {
        return taskId;
    }

    public Integer getProjectTaskId() {
        return projectTaskId;
    }

    public Integer getSceneId() {
        return sceneId;
    }
}
