package com.fenvolia.taskerm.event.app

import android.content.Intent
import com.fenvolia.taskerm.event.BroadcastEventBase
import net.ixletro.android.taskerm.EventSpec
import net.ixletro.android.taskerm.R

// App events that the system's package broadcasts fire; the filter (argument 0) is the package.

abstract class PackageEventBase(code: Int, nameRes: Int, key: String, vararg actions: String) :
    BroadcastEventBase(EventSpec(code, nameRes, 20, null, null, key, 1, R.string.pl_package, "", 1, 0), *actions) {
    override val dataScheme: String? = "package"

    override fun valueOf(intent: Intent): String? = intent.data?.schemeSpecificPart
}

/** An app was installed (not on an update). */
class EventApp : PackageEventBase(2090, R.string.en_app_installed, "app_installed", Intent.ACTION_PACKAGE_ADDED) {
    override fun accepts(intent: Intent) = !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
}

/** An app was updated to a new version. */
class EventAppChange : PackageEventBase(2091, R.string.en_app_updated, "app_updated", Intent.ACTION_PACKAGE_REPLACED)

/** An app was removed. */
class EventAppState : PackageEventBase(2092, R.string.en_app_removed, "app_removed", Intent.ACTION_PACKAGE_FULLY_REMOVED)

/** The data of an app was cleared. */
class EventAppAction : PackageEventBase(2093, R.string.en_app_data_cleared, "app_data_cleared", Intent.ACTION_PACKAGE_DATA_CLEARED)
