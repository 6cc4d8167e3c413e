/*
 * Starts, stops or lists accessibility services for the Accessibility Services action. The
 * executor reads the operation from AccessibilityServicesInput, whose service lists are parsed
 * from names split by commas or newlines. Start, Stop and StopAll go through
 * ThirdPartyAccessibilityToggler and then report the enabled set as one string in
 * OutputActionAccessibilityServices. Query instead returns an array holding one
 * OutputActionAccessibilityServicesQuery per installed service that is listed.
 */
package com.fenvolia.taskerm.action.system

import android.os.Bundle
import com.fenvolia.taskerm.accessibility.ThirdPartyAccessibilityToggler
import com.fenvolia.taskerm.action.ActionBase
import com.fenvolia.taskerm.helper.actions.execute.TaskerActionExecutor
import com.fenvolia.taskerm.inputoutput.TaskerOutputObject
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable
import com.fenvolia.taskerm.util.ContextUtils
import com.fenvolia.taskerm.util.ResultFactory
import com.fenvolia.taskerm.util.SimpleResult
import net.ixletro.android.taskerm.ExecuteService
import net.ixletro.android.taskerm.TaskerAction

/** Starts or stops accessibility services through the secure setting, or queries the installed ones. */
class AccessibilityServicesExecutor(
    service: ExecuteService,
    action: TaskerAction,
    taskVars: Bundle,
    actionBase: ActionBase<AccessibilityServicesInput, *, *>
) : TaskerActionExecutor<AccessibilityServicesInput>(service, action, taskVars, actionBase) {
    override fun runAction(input: AccessibilityServicesInput): SimpleResult {
        val toggler = ThirdPartyAccessibilityToggler(service)
        // A null action fails before anything changes. Start, Stop and StopAll fall through to the
        // success at the end, while Query returns from inside its branch.
        when (input.action ?: return ResultFactory.error("No action")) {
            ServiceActionType.Start -> toggler.enableComponents(input.servicesList)
            ServiceActionType.Stop -> toggler.disableComponents(input.servicesList)
            ServiceActionType.StopAll -> toggler.disableAll()
            ServiceActionType.Query -> {
                val enabled = toggler.enabledComponents
                // An empty list means every installed service is reported. Otherwise a service
                // matches only when both its package and its class equal an entry, so "com.a/.Svc"
                // unflattens to class com.a.Svc and matches that service.
                val wanted = input.servicesOptionalList
                // Entries whose resolveInfo or serviceInfo is null are dropped by mapNotNull.
                val outputs = ContextUtils.getAccessibilityServiceList(service)
                    .mapNotNull { info -> info.resolveInfo?.serviceInfo?.let { it to info } }
                    .filter { (serviceInfo, _) -> wanted.isEmpty() || wanted.any { it.packageName == serviceInfo.packageName && it.className == serviceInfo.name } }
                    .map { (serviceInfo, info) ->
                        val component = android.content.ComponentName(serviceInfo.packageName, serviceInfo.name)
                        // The enabled flag is checked against the set read once before the list is
                        // built.
                        OutputActionAccessibilityServicesQuery(
                            component.flattenToString(),
                            info.resolveInfo.loadLabel(service.packageManager).toString(),
                            serviceInfo.packageName,
                            component in enabled
                        )
                    }
                // Query returns here, so it never builds the enabled-services output below.
                return ResultFactory.success(outputs.toTypedArray())
            }
        }
        // enabledComponents is read again after the change, so the output shows the state after
        // the start or stop, joined by commas.
        return ResultFactory.success(OutputActionAccessibilityServices(AccessibilityServiceUtils.getServicesString(toggler.enabledComponents)))
    }
}

/** The services enabled after the action ran. */
@TaskerOutputObject(varPrefix = "as")
class OutputActionAccessibilityServices(
    @get:TaskerOutputVariable("enabled_services", labelResIdName = "bl_services")
    val enabledServices: String?
)

/** One installed accessibility service, as Query lists it. */
@TaskerOutputObject(varPrefix = "as")
class OutputActionAccessibilityServicesQuery(
    @get:TaskerOutputVariable("service", labelResIdName = "bl_services")
    val service: String?,
    @get:TaskerOutputVariable("label", labelResIdName = "pl_label")
    val label: String?,
    @get:TaskerOutputVariable("package", labelResIdName = "pl_package")
    val packageName: String?,
    @get:TaskerOutputVariable("enabled", labelResIdName = "pl_enabled")
    val enabled: Boolean
)
