/*
 * Runs each started Intent in its own coroutine on the default dispatcher, so several intents are
 * handled in parallel rather than one at a time. Subclasses implement handleIntent. onStart counts
 * jobs, and each finished job decrements the count on the main thread, where the last job to
 * finish stops the service. Destroying the service cancels the scope and any jobs still running.
 */
package com.fenvolia.taskerm.util

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

abstract class IntentServiceParallelCoroutines(name: String) : Service() {
    private val serviceName: String = name


    private val mainHandler = Handler(Looper.getMainLooper())
    private var jobCount = AtomicInteger(0)

    /**
     * The latest start id seen, passed to stopSelf so that a newer start keeps the service alive.
     */
    private var lastStartId: Int? = null

    override fun onBind(intent: Intent): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        onStart(intent, startId)
        return Service.START_NOT_STICKY
    }

    private val scope = CoroutineScope(Dispatchers.Default + Job())

    protected fun getScope() = scope

    protected abstract suspend fun handleIntent(intent: Intent)

    override fun onStart(intent: Intent?, startId: Int) {
        if (intent == null) return
        val jobCountNow = jobCount.addAndGet(1)
        lastStartId = startId
        Log.v("IntentServiceParallelCr", "Started with $startId; Current job count is $jobCountNow.")
        scope.launch {
            try {
                handleIntent(intent)
            } catch (e: Throwable) {
                if (e !is CancellationException)
                    // Rethrown on the main looper so the failure is not lost inside the coroutine.
                    mainHandler.post { throw e }
            } finally {
                mainHandler.post {
                    val newJobCount = jobCount.decrementAndGet()
                    // With starts 1 and 2 running, the first job to finish leaves a count of 1 and
                    // returns; the second reaches 0 and stops with id 2.
                    if (newJobCount > 0) return@post
                    stopWithId(lastStartId)
                }
            }
        }
    }

    private fun stopWithId(startId: Int?) {
        Log.v("IntentServiceParallelCr", "Stopping with $startId;")
        if (startId != null) stopSelf(startId)
        else stopSelf()
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }
}
