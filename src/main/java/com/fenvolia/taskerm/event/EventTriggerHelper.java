package com.fenvolia.taskerm.event;

import android.content.Context;
import android.os.Bundle;

import com.fenvolia.taskerm.helper.HelperMonitorService;
import com.fenvolia.taskerm.inputoutput.TaskerInputField;
import com.fenvolia.taskerm.inputoutput.output.OutputWriter;
import com.fenvolia.taskerm.inputoutput.variables.OutputParameter;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Locale;

import net.ixletro.android.taskerm.Event;
import net.ixletro.android.taskerm.MonitorService;
import net.ixletro.android.taskerm.TaskerLog;

/**
 * Reports that an event occurred: the event's arguments come from the input (its TaskerInputField
 * getters), its variables from the output; the monitor then runs the profiles it fires.
 */
public class EventTriggerHelper<TInput> {
    private final EventBase<TInput, ?, ?, ?> eventBase;

    public EventTriggerHelper(EventBase<TInput, ?, ?, ?> eventBase) {
        this.eventBase = eventBase;
    }

    /**
     * Without a monitor the event goes over the event bus to the running monitor. profileId limits
     * it to that profile (null for all).
     */
    public void triggerEvent(Context context, final MonitorService monitorService, TInput input, Object output, OutputWriter writer, final Integer profileId) {
        final Event event = toEvent(input);
        final Bundle vars = toVariables(context, output, writer);
        if (monitorService != null) {
            monitorService.runOnHandler(new Runnable() {
                @Override
                public void run() {
                    monitorService.handleEvent(profileId == null ? -1 : profileId, event, vars);
                }
            }, "trigger " + eventBase.getCode());
        } else {
            HelperMonitorService.Companion.postEventWithExtras(new EventWithVars(event, vars));
        }
    }

    /** The event's verdict for the two values; null gives none. */
    public Boolean evaluate(Integer first, Integer second) {
        return null;
    }

    private Event toEvent(TInput input) {
        Event event = new Event(eventBase.getCode());
        if (input == null) return event;
        for (Method method : input.getClass().getMethods()) {
            TaskerInputField field = method.getAnnotation(TaskerInputField.class);
            if (field == null) continue;
            try {
                Object value = method.invoke(input);
                if (value instanceof Integer) event.setIntArg(field.argNo(), (Integer) value);
                else if (value instanceof Boolean) event.setBooleanArg(field.argNo(), (Boolean) value);
                else if (value != null) event.setStringArg(field.argNo(), value.toString());
            } catch (Exception e) {
                TaskerLog.warn("EventTrigger", "can't read " + method.getName() + ": " + e);
            }
        }
        return event;
    }

    /** Each output becomes a local variable, an array one %name1, %name2, ... */
    private static Bundle toVariables(Context context, Object output, OutputWriter writer) {
        Bundle vars = new Bundle();
        OutputWriter outputs = OutputWriter.Companion.create(context, output, writer, null, false);
        for (OutputParameter parameter : outputs) {
            String name = "%" + parameter.getName().toLowerCase(Locale.ROOT);
            Object value = parameter.getValue();
            if (parameter.isArray() && value instanceof Object[]) {
                Object[] values = (Object[]) value;
                for (int i = 0; i < values.length; i++) vars.putString(name + (i + 1), String.valueOf(values[i]));
            } else if (parameter.isArray() && value instanceof Collection) {
                int i = 1;
                for (Object item : (Collection<?>) value) vars.putString(name + (i++), String.valueOf(item));
            } else if (value != null) {
                vars.putString(name, value.toString());
            }
        }
        return vars;
    }
}
