/*
 * An icon whose getBitmap only forwards to TaskIconSource.loadBitmap, so a TaskerIcon decodes,
 * draws and scales exactly as its source does.
 */
package net.ixletro.android.taskerm;

import android.content.Context;
import android.graphics.Bitmap;

/** The icon of a task or project. */
public class TaskerIcon extends TaskIconSource {
    public TaskerIcon(String source) {
        super(source);
    }

    public Bitmap getBitmap(Context context, int width, int height, String logTag) {
        return loadBitmap(context, width, height, logTag);
    }
}
