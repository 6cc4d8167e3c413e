/*
 * Holds one user-defined device control and builds the platform Control that shows it. changeState
 * merges a newer copy into the mutable fields. getControl resolves the icon first, then builds a
 * stateful control whose device type and template follow the type and whose range values get
 * defaults and are clamped. Identity rests on the id alone.
 */
package com.fenvolia.taskerm.action.input

import android.annotation.TargetApi
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import android.os.Build
import android.service.controls.Control
import android.service.controls.templates.ControlButton
import android.service.controls.templates.ControlTemplate
import android.service.controls.templates.RangeTemplate
import android.service.controls.templates.StatelessTemplate
import android.service.controls.templates.ToggleRangeTemplate
import android.service.controls.templates.ToggleTemplate
import androidx.annotation.Keep
import com.fenvolia.oldtaskercompat.setEnabledState
import com.fenvolia.taskerm.image.getBitmapFromPlugin
import com.fenvolia.taskerm.util.ActivitySecondaryApp
import com.fenvolia.taskerm.util.SdkVersion
import com.fenvolia.taskerm.util.getPendingIntentFlags
import io.reactivex.Single
import net.ixletro.android.taskerm.R

@Keep
class StoredPowerMenuAction(
    val id: String,
    var type: PowerMenuActionType,
    var title: String,
    var subtitle: String?,
    var icon: String?,
    var commandPrefix: String?,
    var active: Boolean? = null,
    var rangeMin: Float? = null,
    var rangeMax: Float? = null,
    var rangeCurrent: Float? = null,
    var rangeStep: Float? = null,
    var rangeFormatString: String? = null,
    var canUseOnLockedDevice: Boolean? = null
) {
    /**
     * Merges a newer copy. The type is always replaced, every other field takes the copy's value
     * unless that value is null, and the id never changes.
     */
    fun changeState(storedPowerMenuAction: StoredPowerMenuAction) {
        type = storedPowerMenuAction.type
        title = storedPowerMenuAction.title ?: title
        subtitle = storedPowerMenuAction.subtitle ?: subtitle
        icon = storedPowerMenuAction.icon ?: icon
        active = storedPowerMenuAction.active ?: active
        rangeMin = storedPowerMenuAction.rangeMin ?: rangeMin
        rangeMax = storedPowerMenuAction.rangeMax ?: rangeMax
        rangeCurrent = storedPowerMenuAction.rangeCurrent ?: rangeCurrent
        rangeStep = storedPowerMenuAction.rangeStep ?: rangeStep
        rangeFormatString = storedPowerMenuAction.rangeFormatString ?: rangeFormatString
        commandPrefix = storedPowerMenuAction.commandPrefix ?: commandPrefix
        canUseOnLockedDevice = storedPowerMenuAction.canUseOnLockedDevice ?: canUseOnLockedDevice
    }

    /**
     * Button maps to 0, and every other type maps to -1.
     */
    val deviceType: Int
        get() = when (type) {
        PowerMenuActionType.Button -> 0
        PowerMenuActionType.Toggle -> -1
        PowerMenuActionType.Range -> -1
        PowerMenuActionType.ToggleRange -> -1
        PowerMenuActionType.NoAction -> -1
    }

    /**
     * With no icon set, the app's mipmap resource is used. Otherwise the plugin bitmap is loaded
     * at 50 by 50 and wrapped as an Icon, so load failures arrive through the Single.
     */
    fun getControlIcon(context: Context): Single<Icon> = when (val icon = icon) {
        null -> Single.just(
            Icon.createWithResource(
                context,
                R.mipmap.cust_app_main_icon
            )
        )
        else -> icon.getBitmapFromPlugin(context, 50, 50).map(BitmapToIconFunction.instance)
    }

    @TargetApi(Build.VERSION_CODES.TIRAMISU)
    fun getControl(context: Context, forceLocked: Boolean = false): Single<Control> =
        context.run {
            // The control is built only after the icon Single emits, so a failed icon load fails
            // the control as well.
            getControlIcon(this).map { icon ->
                val intent = Intent(this, ActivitySecondaryApp::class.java)
                // Every control uses the same intent and request code 0, so they match one
                // PendingIntent. FLAG_UPDATE_CURRENT keeps that one valid for controls built
                // earlier.
                val pendingIntent = PendingIntent.getActivity(
                    this, 0, intent,
                    getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT, intent)
                )
                Control.StatefulBuilder(id, pendingIntent).run {
                    setTitle(title)
                    this@StoredPowerMenuAction.subtitle?.let {
                        setSubtitle(it)
                    }
                    // Applies only on Tiramisu and later. canUseOnLockedDevice true gives false,
                    // while false or null gives true.
                    if (SdkVersion.isTiramisu()) {
                        val enabledState: Boolean =
                            this@StoredPowerMenuAction.canUseOnLockedDevice?.not() ?: true
                        setEnabledState(enabledState)
                    }
                    setDeviceType(deviceType)
                    setControlId(id)
                    setStatus(Control.STATUS_OK)
                    setCustomIcon(icon)
                    setControlTemplate(getControlTemplate())
                    build()
                }
            }
        }

    /**
     * Equality uses the id alone, matching hashCode, so copies with different titles or states
     * count as the same control in sets and maps.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as StoredPowerMenuAction

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Toggle and ToggleRange build the same kind of button, and Range and ToggleRange use the same
     * range values.
     */
    private fun getControlTemplate() = when (type) {
        PowerMenuActionType.Button -> StatelessTemplate(id)
        PowerMenuActionType.Toggle -> ToggleTemplate(id, controlButton)
        PowerMenuActionType.Range -> rangeTemplate
        PowerMenuActionType.ToggleRange -> ToggleRangeTemplate(id, controlButton, rangeTemplate)
        PowerMenuActionType.NoAction -> ControlTemplate.getNoTemplateObject()
    }

    /**
     * The checked state follows active, and null counts as unchecked.
     */
    private val controlButton get() = ControlButton(active ?: false, "id")

    /**
     * Defaults are 0 to 100 with step 1, and current is clamped into the range. With min 10, max
     * 50 and current 70, current becomes 50; with no current and min 10, current becomes 10.
     */
    private val rangeTemplate
        get() =
            RangeTemplate(
                id,
                rangeMin ?: 0f, rangeMax ?: 100f,
                (rangeCurrent ?: 0f).coerceAtLeast(rangeMin ?: 0f).coerceAtMost(rangeMax ?: 100f),
                rangeStep ?: 1f,
                rangeFormatString
            )
}
