package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Shows nothing and closes at once; starting it collapses the quick-settings panel. */
public class DummyActivity extends Activity {
    public static Intent createIntent(Context context) {
        return new Intent(context, DummyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
