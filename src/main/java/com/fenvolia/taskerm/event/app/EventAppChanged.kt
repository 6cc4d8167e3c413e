/*
 * Defines App Changed (code 2082), whose one argument is a package filter; an occurred package
 * fires a profile when matchesFilter accepts it against the configured one.
 */
package com.fenvolia.taskerm.event.app

import com.fenvolia.taskerm.event.MonitorEventBase
import com.fenvolia.taskerm.event.matchesFilter
import com.fenvolia.taskerm.inputoutput.TaskerInputField
import net.ixletro.android.taskerm.EventSpec
import net.ixletro.android.taskerm.MonitorService
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerEvent

/** An app was installed, updated or removed; the configured package (empty for any) must match. */
class InputAppChanged(@get:TaskerInputField(argNo = 0) var appPackage: String? = null)

class EventAppChanged : MonitorEventBase<InputAppChanged>(
    EventSpec(2082, R.string.en_app_changed, 20, null, null, "app_changed", 1, R.string.en_app_changed, "", 1, 0)
) {
    override fun createInput() = InputAppChanged()

    /**
     * An empty or null configured package matches any app, and * is a wildcard, so "com.foo.*"
     * matches "com.foo.bar" and, since case is ignored, "COM.FOO.X".
     */
    override fun compareEvent(context: MonitorService, configured: InputAppChanged, occurred: InputAppChanged, occurredEvent: TaskerEvent) =
        matchesFilter(configured.appPackage, occurred.appPackage)
}
