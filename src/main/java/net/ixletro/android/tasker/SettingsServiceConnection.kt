package net.ixletro.android.tasker

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import net.ixletro.android.taskerm.TaskerLog

/**
 * Binds to the external settings service, sends it the extras as one message and passes the
 * bundle that it replies with to the callback, then unbinds. A service that can't be bound, or
 * that goes away before replying, gives a null bundle.
 */
class SettingsServiceConnection(private val context: Context, private val extras: Bundle, private val callback: (Bundle?) -> Unit) : ServiceConnection {
    private var done = false

    private fun finish(bundle: Bundle?) {
        if (done) return
        done = true
        try {
            context.unbindService(this)
        } catch (e: IllegalArgumentException) {
            TaskerLog.debug("ExternalApp", "already unbound")
        }
        callback(bundle)
    }

    fun bindToService(componentName: ComponentName) {
        val bound = context.bindService(Intent().setComponent(componentName), this, Context.BIND_AUTO_CREATE)
        if (!bound) finish(null)
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        if (service == null) return finish(null)
        val replyTo = Messenger(Handler(Looper.getMainLooper()) { reply ->
            finish(reply.data)
            true
        })
        val message = Message.obtain().apply {
            data = extras
            this.replyTo = replyTo
        }
        try {
            Messenger(service).send(message)
        } catch (e: Exception) {
            TaskerLog.error("ExternalApp", "Couldn't send to settings service: ${e.message}")
            finish(null)
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        finish(null)
    }
}
