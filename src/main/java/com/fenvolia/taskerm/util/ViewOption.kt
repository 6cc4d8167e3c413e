package com.fenvolia.taskerm.util

import android.content.Context
import android.content.res.Resources

/**
 * One set of display options for text views (default, secondary, tertiary), kept in its own
 * shared preferences file and keyed by the name of the string resource that labels each option.
 */
class ViewOption(val name: String) {
    private var values: Map<String, *> = emptyMap<String, Any>()
    private var resources: Resources? = null

    /** Set by refreshOptions: true once the set has at least one stored value. */
    var isAvailable: Boolean = false
        private set

    fun getInt(stringRes: Int): Int? = resources?.let { values[it.getResourceEntryName(stringRes)] as? Int }

    /** The stored flag for the option; false when it isn't set. */
    fun getBoolean(stringRes: Int): Boolean = resources?.let { values[it.getResourceEntryName(stringRes)] as? Boolean } ?: false

    companion object {
        var default: ViewOption? = null
            private set
        var secondary: ViewOption? = null
            private set
        var tertiary: ViewOption? = null
            private set

        private val all get() = listOfNotNull(default, secondary, tertiary)

        fun initOptions(context: Context) {
            default = ViewOption("default")
            secondary = ViewOption("secondary")
            tertiary = ViewOption("tertiary")
        }

        fun loadOptions(context: Context) {
            for (option in all) {
                option.resources = context.resources
                option.values = context.getSharedPreferences("viewoption_" + option.name, Context.MODE_PRIVATE).all
            }
        }

        fun refreshOptions(context: Context) {
            for (option in all) option.isAvailable = option.values.isNotEmpty()
        }
    }
}
