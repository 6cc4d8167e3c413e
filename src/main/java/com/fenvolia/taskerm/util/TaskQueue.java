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
}
