/*
 * Looks up the current next alarm for each change, logs it and pairs it with the change's context.
 */
package com.fenvolia.taskerm.event.datetime

import android.content.Context
import com.fenvolia.taskerm.action.system.OutputQueryNextAlarm
import com.fenvolia.taskerm.action.system.queryNextAlarm
import com.fenvolia.taskerm.util.orDefault
import io.reactivex.functions.Function
import net.ixletro.android.taskerm.TaskerLog

internal object NextAlarmMapper : Function<AlarmChangeInfo, Pair<Context, OutputQueryNextAlarm?>> {
    private fun withNextAlarm(info: AlarmChangeInfo): Pair<Context, OutputQueryNextAlarm?> =
        orDefault<OutputQueryNextAlarm?> {
            // blockingGet holds the pipeline thread until the query returns. The result may be
            // null by type, and NonTaskerAlarmFilter drops nulls later.
            info.context.queryNextAlarm(false).blockingGet()
        }.also { TaskerLog.log("AlarmChanged", "Gotten next alarm: $it") }.let { info.context to it }

    override fun apply(t: AlarmChangeInfo): Pair<Context, OutputQueryNextAlarm?> =
        withNextAlarm(t)
}
