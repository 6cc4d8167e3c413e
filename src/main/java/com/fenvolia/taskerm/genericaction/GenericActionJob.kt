/*
 * Hands a generic action to JobScheduler so that ServiceGenericActionJobs runs it later, under
 * whatever constraints the JobInfoConfigurator adds. A PersistableBundle cannot hold a Parcelable,
 * so startRunning stores the action as JSON together with its class name, and the job service uses
 * these to rebuild it.
 */
package com.fenvolia.taskerm.genericaction

import android.app.Service
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.os.PersistableBundle
import com.fenvolia.taskerm.util.toJson
import java.util.UUID

abstract class GenericActionJob(
    id: String = UUID.randomUUID().toString(),
    @Transient val type: JobInfoConfigurator
) : GenericAction<Service>(id) {

    override fun getRunnerClass() = ServiceGenericActionJobs::class.java

    override fun startRunning(context: Context, startIntent: Intent) {
        val jobService = ComponentName(context, ServiceGenericActionJobs::class.java)
        // The job id is the hash of this action's id, so scheduling another action whose id hashes
        // to the same value replaces this job if it is still pending.
        val jobInfoBuilder = JobInfo.Builder(id.hashCode(), jobService)
        val bundle = PersistableBundle()
        bundle.putString("EXTRA_ID", startIntent.getStringExtra("EXTRA_ID"))
        val genericAction =
            startIntent.getParcelableExtra<Parcelable>("EXTRA_GENERIC_ACTION")
                ?: throw RuntimeException("startRunning startIntent didn't have extra EXTRA_GENERIC_ACTION")
        bundle.putString("EXTRA_GENERIC_ACTION_CLASS", genericAction.javaClass.name)

        bundle.putString("EXTRA_GENERIC_ACTION", genericAction.toJson())

        jobInfoBuilder.setExtras(bundle)

        type.configure(jobInfoBuilder)

        val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        jobScheduler.schedule(jobInfoBuilder.build())
    }

}
