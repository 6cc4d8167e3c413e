package net.ixletro.android.taskerm;

import android.app.DialogFragment;
import android.os.Bundle;

import com.fenvolia.taskerm.helper.DialogThemeHolder;

/**
 * A dialog fragment drawn with the theme given in its arguments under "theme" (a style resource
 * id; 0 or missing keeps the default theme).
 */
public class ThemedDialogFragment extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Integer themeId = new DialogThemeHolder(this).getThemeId();
            if (themeId != null) {
                setStyle(STYLE_NORMAL, themeId);
            }
        }
    }
}
