/*
 * Reverses GenericActionJob's packing: the job service rebuilds the start Intent from the job
 * extras and uses Gson to deserialize the action from its stored class name. It then hands the
 * rebuilt Intent to HelperGenericAction off the main thread. One lazily created IO scope with a
 * SupervisorJob serves every job this service instance runs, so a failing child does not cancel
 * the others, and stopping a job cancels that scope.
 */
package com.fenvolia.taskerm.genericaction

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import android.os.Parcelable
import com.fenvolia.taskerm.json.GsonHolder
import com.fenvolia.taskerm.rx.runInBackground
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.plus
import net.ixletro.android.taskerm.TaskerLog

class ServiceGenericActionJobs : JobService() {
    override fun onStopJob(params: JobParameters): Boolean {
        coroutineScope.cancel()
        // False asks JobScheduler not to reschedule the stopped job.
        return false
    }

    override fun onStartJob(params: JobParameters): Boolean {
        val extrasFromJob = params.extras ?: return false
        // Returning false tells JobScheduler that no work is pending, so the job ends at once.
        val className = extrasFromJob.getString("EXTRA_GENERIC_ACTION_CLASS") ?: return false

        val extrasForHelper = Intent().apply {
            putExtra(
                "EXTRA_ID",
                extrasFromJob.getString("EXTRA_ID")
            )
            val genericActionString = extrasFromJob.getString("EXTRA_GENERIC_ACTION")
            try {
                val genericAction = GsonHolder.get().fromJson(genericActionString, Class.forName(className))
                putExtra("EXTRA_GENERIC_ACTION", genericAction as Parcelable)
            } catch (e: Exception) {
                TaskerLog.error("GenericAction", "Couldn't run job", e)
                // Reports no pending work, so nothing runs, when the class or JSON can't be
                // restored. The caller waiting for the action gets the error.
                InProgressActions.fail(extrasFromJob.getString("EXTRA_ID"), e)
                return false
            }
        }
        runInBackground {
            HelperGenericAction(this, extrasForHelper).execute(coroutineScope)
            // Completion is signalled only after the helper returns, and false means the job is
            // not rescheduled.
            jobFinished(params, false)
        }
        // True keeps the job alive while the background block runs.
        return true
    }

    private val coroutineScopeLazy = lazy {
        CoroutineScope(Dispatchers.IO) + SupervisorJob()
    }

    val coroutineScope by coroutineScopeLazy

}
