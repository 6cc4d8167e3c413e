/*
 * Builds the subject that carries alarm changes through debounce, handler threading, filters, the
 * next-alarm lookup and dispatch.
 */
package com.fenvolia.taskerm.event.datetime

import com.fenvolia.taskerm.rx.observeAndSubscribeOnHandler
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

internal object AlarmSubjectFactory {

    fun createSubject(): PublishSubject<AlarmChangeInfo> = PublishSubject.create<AlarmChangeInfo>().also { subject ->
        subject
            .debounce(1, TimeUnit.SECONDS)
            .observeAndSubscribeOnHandler(AlarmChangeMonitor.alarmsPreference)
            .filter(AlarmIgnoreFilter)
            .map(NextAlarmMapper)
            .filter(NonTaskerAlarmFilter)
            .subscribe(AlarmDispatchConsumer)
    }
}
