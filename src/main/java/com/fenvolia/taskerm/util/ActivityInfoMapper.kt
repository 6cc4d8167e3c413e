/*
 * Function object that maps each ResolveInfo to its activityInfo field, usable as a lambda.
 */
package com.fenvolia.taskerm.util

import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo

internal object ActivityInfoMapper : (ResolveInfo) -> ActivityInfo {


    override fun invoke(it: ResolveInfo): ActivityInfo = it.activityInfo
}
