/*
 * Bound service that hands clients an ITaskerExternal binder. Each triggerFromExternal call starts
 * a coroutine in the service's scope that fires an extra trigger from the bundle's fields and then
 * reports completion to the caller's callback with an empty Bundle. Intents delivered through
 * handleIntent do nothing.
 */
package com.fenvolia.taskerm.taskerexternal

import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.fenvolia.external.ITaskerExternal
import com.fenvolia.external.ITaskerExternalCallback
import com.fenvolia.taskerm.event.app.fireExtraTrigger
import com.fenvolia.taskerm.util.IntentServiceParallelCoroutines
import kotlinx.coroutines.launch
import net.ixletro.android.taskerm.TaskerLog
import com.fenvolia.taskerm.util.runSafely

class ServiceTaskerExternal: IntentServiceParallelCoroutines("ServiceTaskerExternal") {
    private fun log(message: String) {
        TaskerLog.log("ServiceTaskerExternal", message)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        log("unbinded")
        return super.onUnbind(intent)
    }

    override fun onBind(intent: Intent): IBinder {
        log("binded")
        return binder
    }

    override suspend fun handleIntent(intent: Intent) {}

    /**
     * lazy builds the stub once, so every onBind returns the same binder instance.
     */
    private val binder: IBinder by lazy {
        object: ITaskerExternal.Stub() {
            override fun triggerFromExternal(bundle: Bundle?, callback: ITaskerExternalCallback?) {
                log("triggered")
                // The binder call returns at once; the trigger and the callback run later inside
                // this coroutine.
                getScope().launch {
                    // A null bundle, or a key missing from it, passes null for that argument.
                    fireExtraTrigger(
                        bundle?.getString("referrer"),
                        bundle?.getString("triggerer"),
                        bundle?.getString("trigger_id"),
                        bundle?.getBundle("extras"),
                        null
                    )
                    // onFinished runs only after fireExtraTrigger returns, and not at all when
                    // callback is null.
                    runSafely {
                        callback?.onFinished(Bundle())
                    }
                }
            }
        }

    }

    override fun onDestroy() {
        log("destroyed")
        super.onDestroy()
    }
}
