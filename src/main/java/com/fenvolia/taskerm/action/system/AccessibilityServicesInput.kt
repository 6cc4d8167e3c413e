package com.fenvolia.taskerm.action.system

import android.content.ComponentName
import com.fenvolia.taskerm.inputoutput.TaskerInputField

/** What the Accessibility Services action does with the services it is given. */
enum class ServiceActionType { Start, Stop, StopAll, Query }

/** AccessibilityServicesAction.kt names the action type ServicesActionType. */
typealias ServicesActionType = ServiceActionType

/** AccessibilityServicesAction.kt names its input Logger. */
typealias Logger = AccessibilityServicesInput

/** Input of Accessibility Services: the action (arg 1), the services (arg 2) and the services to query (arg 3). */
class AccessibilityServicesInput(
    @get:TaskerInputField(argNo = 1) var action: ServiceActionType? = null,
    @get:TaskerInputField(argNo = 2) var services: String? = null,
    @get:TaskerInputField(argNo = 3) var servicesOptional: String? = null
) {
    val servicesList: List<ComponentName> get() = AccessibilityServiceUtils.getServicesList(services)
    val servicesOptionalList: List<ComponentName> get() = AccessibilityServiceUtils.getServicesList(servicesOptional)
}

/** Services are written as flattened component names separated by commas. */
object AccessibilityServiceUtils {
    @JvmStatic
    fun getServicesString(services: List<ComponentName>): String = services.joinToString(",") { it.flattenToString() }

    @JvmStatic
    fun getServicesList(services: String?): List<ComponentName> =
        services?.split(',', '\n')?.mapNotNull { ComponentName.unflattenFromString(it.trim()) } ?: emptyList()
}
