package com.fenvolia.taskerm.util

import android.content.Context
import net.ixletro.android.taskerm.R

/**
 * What a permission dialog hands back: the name of the permission chosen, and where in the app's
 * settings screen a permission is switched on (the section, then the item that names it).
 */
open class DialogOutput(val name: String?) {
    class Info(val section: String, val item: String)

    open fun getInfo(context: Context, permission: String): Info =
        Info(context.getString(R.string.word_permissions), permission.getPermissionDisplayName(context))
}
