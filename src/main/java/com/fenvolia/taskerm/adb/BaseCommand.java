package com.fenvolia.taskerm.adb;

import android.app.Activity;

import com.fenvolia.taskerm.util.TextSource;

import io.reactivex.Single;

import kotlinx.coroutines.CoroutineScope;

/**
 * A ready-made ADB command of the shell action. A command gives its title and builds its command
 * line either as getDialogConfig/buildCommand or as getDescriptor/createCommand: each pair
 * stands for the other, so a command overrides one of them.
 */
public abstract class BaseCommand implements ShellAction {
    public TextSource getDescriptor() {
        return getDialogConfig();
    }

    public Single<String> createCommand(Activity activity, int requestCode, String host, boolean useRoot, boolean dryRun, CoroutineScope coroutineScope) {
        return buildCommand(activity, requestCode, host, useRoot, dryRun, coroutineScope);
    }

    @Override
    public TextSource getDialogConfig() {
        return getDescriptor();
    }

    @Override
    public Single<String> buildCommand(Activity activity, int requestCode, String host, boolean useRoot, boolean dryRun, CoroutineScope coroutineScope) {
        return createCommand(activity, requestCode, host, useRoot, dryRun, coroutineScope);
    }
}
