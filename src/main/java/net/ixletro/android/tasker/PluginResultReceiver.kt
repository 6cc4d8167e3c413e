package net.ixletro.android.tasker

import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver

/** Hands the result code and bundle that the external service sends back to the callback, on the handler's thread. */
class PluginResultReceiver(handler: Handler, private val callback: (Int, Bundle?) -> Unit) : ResultReceiver(handler) {
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        callback(resultCode, resultData)
    }
}
