package net.ixletro.android.taskerm;

import android.content.Context;
import android.widget.Toast;

import com.fenvolia.taskerm.dialog.DialogRunner;

/** Short messages on screen. */
public final class ToastHelper {
    private ToastHelper() {
    }

    /**
     * Shows the text resource as a toast, on the main thread: briefly for level 0, longer for a
     * warning (level 1). mask is Kotlin's default-argument form and takes nothing more.
     */
    public static void show(Context context, int level, int text, int mask) {
        DialogRunner.runOnMain(() -> Toast.makeText(context, text, level == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show());
    }
}
