/*
 * Maps Material 3 colour roles onto the system's dynamic-colour resource ids for a light or a dark
 * scheme. Every property is a getter that calls pick with a light and a dark id, so nothing is
 * cached and only the flag given at construction chooses the variant. ColorSchemes gives Java
 * callers static factories for the two variants. The values are resource ids, not colours, so
 * callers still resolve them against a Context.
 */
package com.fenvolia.oldtaskercompat

import android.annotation.TargetApi
import android.R.color as C

/**
 * The Material 3 colour roles of the system's dynamic theme, each as an android.R.color resource
 * id (the system_* role colours exist from API 34).
 */
@TargetApi(34)
class MaterialColorScheme(private val dark: Boolean) {
    /**
     * Returns the second argument when the scheme is dark; the parameter shadows the property,
     * hence this.dark. For example MaterialColorScheme(true).primary gives C.system_primary_dark.
     */
    private fun pick(light: Int, dark: Int) = if (this.dark) dark else light

    val primary get() = pick(C.system_primary_light, C.system_primary_dark)
    val onPrimary get() = pick(C.system_on_primary_light, C.system_on_primary_dark)
    val primaryContainer get() = pick(C.system_primary_container_light, C.system_primary_container_dark)
    val onPrimaryContainer get() = pick(C.system_on_primary_container_light, C.system_on_primary_container_dark)
    /**
     * Inverse roles pass the ids in swapped order, so a light scheme returns the dark-theme id and
     * a dark scheme the light one.
     */
    val inversePrimary get() = pick(C.system_primary_dark, C.system_primary_light)
    val secondary get() = pick(C.system_secondary_light, C.system_secondary_dark)
    val onSecondary get() = pick(C.system_on_secondary_light, C.system_on_secondary_dark)
    val secondaryContainer get() = pick(C.system_secondary_container_light, C.system_secondary_container_dark)
    val onSecondaryContainer get() = pick(C.system_on_secondary_container_light, C.system_on_secondary_container_dark)
    val tertiary get() = pick(C.system_tertiary_light, C.system_tertiary_dark)
    val onTertiary get() = pick(C.system_on_tertiary_light, C.system_on_tertiary_dark)
    val tertiaryContainer get() = pick(C.system_tertiary_container_light, C.system_tertiary_container_dark)
    val onTertiaryContainer get() = pick(C.system_on_tertiary_container_light, C.system_on_tertiary_container_dark)
    val background get() = pick(C.system_background_light, C.system_background_dark)
    val onBackground get() = pick(C.system_on_background_light, C.system_on_background_dark)
    val surface get() = pick(C.system_surface_light, C.system_surface_dark)
    val onSurface get() = pick(C.system_on_surface_light, C.system_on_surface_dark)
    val surfaceVariant get() = pick(C.system_surface_variant_light, C.system_surface_variant_dark)
    val onSurfaceVariant get() = pick(C.system_on_surface_variant_light, C.system_on_surface_variant_dark)
    /**
     * The same swap applies to the inverse surface and its on-colour on the next line.
     */
    val inverseSurface get() = pick(C.system_surface_dark, C.system_surface_light)
    val inverseOnSurface get() = pick(C.system_on_surface_dark, C.system_on_surface_light)
    val outline get() = pick(C.system_outline_light, C.system_outline_dark)
    val outlineVariant get() = pick(C.system_outline_variant_light, C.system_outline_variant_dark)
    val surfaceBright get() = pick(C.system_surface_bright_light, C.system_surface_bright_dark)
    val surfaceDim get() = pick(C.system_surface_dim_light, C.system_surface_dim_dark)
    val surfaceContainer get() = pick(C.system_surface_container_light, C.system_surface_container_dark)
    val surfaceContainerHigh get() = pick(C.system_surface_container_high_light, C.system_surface_container_high_dark)
    val surfaceContainerHighest get() = pick(C.system_surface_container_highest_light, C.system_surface_container_highest_dark)
    val surfaceContainerLow get() = pick(C.system_surface_container_low_light, C.system_surface_container_low_dark)
    val surfaceContainerLowest get() = pick(C.system_surface_container_lowest_light, C.system_surface_container_lowest_dark)
    /**
     * Follows primary, so both always resolve to the same id.
     */
    val surfaceTint get() = primary
    val error get() = pick(C.system_error_light, C.system_error_dark)
    val onError get() = pick(C.system_on_error_light, C.system_on_error_dark)
    val errorContainer get() = pick(C.system_error_container_light, C.system_error_container_dark)
    val onErrorContainer get() = pick(C.system_on_error_container_light, C.system_on_error_container_dark)
    /**
     * One id for both variants; pick is not used here.
     */
    val scrim get() = C.black
}

/**
 * Each call builds a new scheme object, which holds only its one Boolean.
 */
object ColorSchemes {
    @JvmStatic
    fun lightScheme() = MaterialColorScheme(false)

    @JvmStatic
    fun darkScheme() = MaterialColorScheme(true)
}
