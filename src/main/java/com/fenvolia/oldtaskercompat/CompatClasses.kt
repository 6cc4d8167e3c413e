package com.fenvolia.oldtaskercompat

import android.app.Activity
import net.ixletro.android.taskerm.DummyActivity

/**
 * Activities that other parts open by class. mainActivityClass is the app's main screen; its
 * activity sets itself here when it is loaded, and until then notifications open nothing visible.
 */
object CompatClasses {
    @JvmStatic
    var mainActivityClass: Class<out Activity> = DummyActivity::class.java
}
