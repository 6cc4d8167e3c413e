// Stand-in for androidx.activity:activity (AAR): ComponentActivity, here a plain Activity.
package androidx.activity;

import android.app.Activity;

public class ComponentActivity extends Activity {
}
