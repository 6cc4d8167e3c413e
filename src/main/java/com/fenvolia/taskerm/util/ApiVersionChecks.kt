package com.fenvolia.taskerm.util

import android.os.Build
import com.fenvolia.taskerm.action.allActions

/** Whether the device's API level runs an action: its ActionBase's minimum SDK, if it has one. */
class ApiVersionChecks(private val sdkInt: Int) {
    class Result(val isSupported: Boolean, val minApi: Int)

    fun check(actionCode: Int): Result {
        val minApi = allActions.getByCode(actionCode)?.minSdk ?: 0
        return Result(sdkInt >= minApi, minApi)
    }

    companion object {
        private val defaultChecks by lazy { ApiVersionChecks(Build.VERSION.SDK_INT) }

        @JvmStatic
        fun getDefault() = defaultChecks
    }
}
