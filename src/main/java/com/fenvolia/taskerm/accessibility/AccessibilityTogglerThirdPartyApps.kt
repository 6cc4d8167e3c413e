package com.fenvolia.taskerm.accessibility

import android.content.ComponentName
import android.content.Context
import io.reactivex.Completable

/** Turns the given third-party accessibility services back on when they have been turned off. */
class AccessibilityTogglerThirdPartyApps(context: Context) {
    private val toggler = ThirdPartyAccessibilityToggler(context)

    fun keepEnabled(services: List<ComponentName>): Completable = Completable.fromAction {
        val missing = services - toggler.enabledComponents.toSet()
        if (missing.isNotEmpty()) toggler.enableComponents(missing)
    }
}
