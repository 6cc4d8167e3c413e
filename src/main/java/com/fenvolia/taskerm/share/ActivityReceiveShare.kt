package com.fenvolia.taskerm.share

import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.os.Bundle
import com.fenvolia.taskerm.dialog.ProgressDialog
import com.fenvolia.taskerm.event.app.fireReceivedShare
import com.fenvolia.taskerm.rx.runOnMainThread
import com.fenvolia.taskerm.util.SdkVersion
import com.fenvolia.taskerm.util.runSafely
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.ixletro.android.taskerm.R
import net.ixletro.android.taskerm.TaskerLog

class ActivityReceiveShare : Activity() {

    /**
     * Parent job for every coroutine this activity launches; onDestroy cancels it through the
     * scope.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Written on the IO thread and disposed on the main thread in onDestroy, so both sides lock on
     * the activity.
     */
    var subscription: Disposable? = null

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on the main thread so the progress dialog is built there before the work moves to
        // IO.
        scope.launch {
            val progressDialog = ProgressDialog.create(this@ActivityReceiveShare, R.string.receiving_share)
            withContext(Dispatchers.IO) {
                // Can be called from the IO thread or from the Rx stream, so it posts to the main
                // thread; finish is skipped if the activity is already finishing or destroyed.
                val dismiss = {
                    runOnMainThread {
                        progressDialog.dismiss()
                        if (!isFinishing && !isDestroyed) finish()
                    }
                }
                try {
                    // The referrer is read only on API 22 and up; older devices pass null.
                    val referrer = if (SdkVersion.checks.isLollipopMr1()) referrer else null
                    val receivedShare = ReceivedShare.Companion.fromIntent(this@ActivityReceiveShare, intent, referrer)

                    // No share could be built, so there is nothing to fire and the activity just
                    // closes.
                    if (receivedShare == null) {
                        dismiss()
                    } else {
                        // doFinally closes the dialog and activity on completion, error or
                        // disposal.
                        val disposable = this@ActivityReceiveShare.fireReceivedShare(
                            receivedShare
                        )
                            .doFinally(dismiss)
                            .subscribe()
                        // If onDestroy ran before the subscription was stored, dispose it here so
                        // it does not outlive the activity.
                        synchronized(this@ActivityReceiveShare) {
                            subscription = disposable
                            if (isDestroyed) disposable.dispose()
                        }
                    }
                } catch (e: Throwable) {
                    TaskerLog.logError("ActivityReceiveShare", "Error receiving share", e)
                    dismiss()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Same lock as the store in onCreate, so the two cannot interleave.
        synchronized(this) { subscription?.dispose() }
        runSafely {
            scope.cancel()
        }
    }

}
