package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.fenvolia.taskerm.dialog.DialogHelper;

/**
 * Shows a tip or a warning (a string resource) to the user. With FLAG_ONCE a text is shown only
 * the first time; the texts already shown are kept in the "tips" preferences.
 */
public final class TipHelper {
    public static final int TYPE_TIP = 0;
    public static final int TYPE_WARNING = 1;
    public static final int FLAG_ONCE = 1;

    private TipHelper() {
    }

    /** Shows textRes as a tip (type 0) or a warning (type 1); false when it was not shown. */
    public static boolean show(Context context, int type, int textRes, int flags) {
        SharedPreferences prefs = context.getSharedPreferences("tips", Context.MODE_PRIVATE);
        String key = "shown_" + context.getResources().getResourceEntryName(textRes);
        if ((flags & FLAG_ONCE) != 0 && prefs.getBoolean(key, false)) return false;
        String text = context.getString(textRes);
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            DialogHelper.dialogInfo(context, type == TYPE_WARNING ? R.string.tip_title_warning : R.string.tip_title_tip, text)
                    .subscribe(result -> {
                    }, error -> {
                    });
        } else {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
        prefs.edit().putBoolean(key, true).apply();
        return true;
    }

    /** Shows the tip once. */
    public static boolean showTip(Context context, int textRes) {
        return show(context, TYPE_TIP, textRes, FLAG_ONCE);
    }
}
