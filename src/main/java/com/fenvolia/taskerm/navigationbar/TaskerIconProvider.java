/*
 * Supplies navigation-bar icons taken from Tasker tasks: the icon value names a task, and the
 * bitmap is that task's own icon drawn as a square of the requested size. Loading goes from the
 * active Tasker data to the named task and then to its icon, and returns null at the first missing
 * step. File lookup, scaled loading and the scaling decision use IconSource's shared defaults, and
 * the size limit here is 24.
 */
package com.fenvolia.taskerm.navigationbar;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import net.ixletro.android.taskerm.ActiveTaskerData;
import net.ixletro.android.taskerm.Task;
import net.ixletro.android.taskerm.TaskerData;
import net.ixletro.android.taskerm.TaskerIcon;

final class TaskerIconProvider implements IconSource {
    @Override
    public File getFile(Context context, String iconValue) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(iconValue, "iconValue");
        return IconSource.DefaultImpls.getFile(this, context, iconValue);
    }

    @Override
    public Bitmap loadScaledBitmap(Context context, String iconValue) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(iconValue, "iconValue");
        return IconSource.DefaultImpls.loadScaledBitmap(this, context, iconValue);
    }

    @Override
    public boolean shouldScale() {
        return IconSource.DefaultImpls.shouldScale(this);
    }

    @Override
    public Bitmap loadBitmap(Context context, String iconValue, int maxSize) {
        try {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(iconValue, "iconValue");
            // Read-only view of the current Tasker data; with no active data there is nothing to
            // look up, so null is returned.
            ActiveTaskerData taskerData = TaskerData.getActiveRO(context);
            if (taskerData == null) return null;
            Task task = taskerData.getTaskByName(iconValue);
            if (task == null) return null;
            TaskerIcon taskIcon = task.getIcon();
            if (taskIcon == null) return null;
            Intrinsics.checkExpressionValueIsNotNull(taskIcon, "TaskerData.getActiveRO(c\u2026lue)?.icon ?: return null");
            // Width and height both use maxSize, so the icon is asked for as a square, e.g. 24 by
            // 24 with the limit below.
            return taskIcon.getBitmap(
                    context,
                    maxSize,
                    maxSize,
                    "IconProviderTask"
            );
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public int getMaxSize() {
        return 24;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original throwable propagates as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
