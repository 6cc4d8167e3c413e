@file:JvmName("ResourceStrings")
@file:JvmMultifileClass

package com.fenvolia.taskerm.util

import com.fenvolia.taskerm.navigationbar.IconProvider
import net.ixletro.android.taskerm.TaskerDataRO

/** The URI of the named task's icon (IconProvider), or null when there is no such task or it has no icon. */
fun getTaskIcon(data: TaskerDataRO, taskName: String): String? =
    data.getTaskByName(taskName)?.takeIf { it.hasIconSource() }?.let { IconProvider.Companion.taskUri(taskName) }
