/*
 * Function object that maps a ResolveInfo to its serviceInfo, which may be null.
 */
package com.fenvolia.taskerm.util

import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo

internal object ServiceInfoMapper : (ResolveInfo) -> ServiceInfo? {


    override fun invoke(it: ResolveInfo): ServiceInfo? = it.serviceInfo
}
