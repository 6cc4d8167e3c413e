/*
 * Stateless singleton supplier of a fixed error text. GenericActionActivityScheduleExactAlarm
 * passes INSTANCE to getSimpleResultErrorIf as the message for its exact-alarm check.
 */
package com.fenvolia.taskerm.genericaction;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

final class ExactAlarmMessage extends Lambda<String> implements Function0<String> {
    public static final ExactAlarmMessage INSTANCE = new ExactAlarmMessage();

    ExactAlarmMessage() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public final String invoke() {
        return getMessage();
    }

    public final String getMessage() {
        return "need ability to schedule exact alarms";
    }
}
