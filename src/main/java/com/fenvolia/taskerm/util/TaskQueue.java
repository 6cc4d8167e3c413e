package com.fenvolia.taskerm.util;

import java.util.ArrayList;

import net.ixletro.android.taskerm.Task;

/**
 * The tasks that ExecuteService is running or has waiting, highest priority first; tasks of the
 * same priority keep the order they came in.
 */
public final class TaskQueue extends ArrayList<Task> {

    public synchronized void addByPriority(Task task) {
        int index = 0;
        while (index < size() && get(index).getPriority() >= task.getPriority()) index++;
        add(index, task);
    }

    /** The task to run next, or null when the queue is empty. */
    public synchronized Task next() {
        return isEmpty() ? null : get(0);
    }

    public synchronized Task findById(int id) {
        for (Task task : this) {
            if (task.getId() == id) return task;
        }
        return null;
    }

    public synchronized boolean hasTaskNamed(String name) {
        for (Task task : this) {
            if (name.equals(task.getName())) return true;
        }
        return false;
    }
}
