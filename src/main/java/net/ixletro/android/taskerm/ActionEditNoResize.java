package net.ixletro.android.taskerm;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * The action edit screen for actions whose fields must not be squeezed by the keyboard: the
 * window pans instead of resizing when the keyboard shows.
 */
public class ActionEditNoResize extends ActionEdit {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
    }
}
