/*
 * Supplies the NavigationBarTasks for one edit screen to a Kotlin lazy delegate. The delegate
 * calls invoke on first access and keeps the result for later reads.
 */
package com.fenvolia.taskerm.action.input;

import com.fenvolia.taskerm.navigationbar.NavigationBarTasks;

import kotlin.jvm.functions.Function0;

import net.ixletro.android.taskerm.ActionEdit;

final class NavigationBarTasksFactory implements Function0<NavigationBarTasks> {
    final ActionEdit actionEdit;

    @Override
    public NavigationBarTasks invoke() {
        return new NavigationBarTasks(this.actionEdit);
    }

    NavigationBarTasksFactory(ActionEdit actionEdit) {
        this.actionEdit = actionEdit;
    }
}
