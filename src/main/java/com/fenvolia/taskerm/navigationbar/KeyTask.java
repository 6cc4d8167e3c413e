package com.fenvolia.taskerm.navigationbar;

/**
 * The tasks of a navigation-bar key: one per click count, the first for one click.
 */
public final class KeyTask {
    private final String category;
    private final String[] taskNames;

    public KeyTask(String category, String[] taskNames) {
        this.category = category;
        this.taskNames = taskNames;
    }

    public String getCategory() {
        return category;
    }

    public String[] getTaskNames() {
        return taskNames;
    }
}
