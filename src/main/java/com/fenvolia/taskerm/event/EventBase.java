package com.fenvolia.taskerm.event;

import android.content.Context;
import android.os.Bundle;

import c.f.b.l;
import c.f.b.y;

import com.fenvolia.taskerm.inputoutput.output.OutputWriter;
import com.fenvolia.taskerm.sensormonitor.ConditionBase;
import com.fenvolia.taskerm.sensormonitor.StateMonitor;
import com.fenvolia.taskerm.state.StateLevel;
import com.fenvolia.taskerm.structuredoutput.StructureSpec;
import com.fenvolia.taskerm.structuredoutput.StructureType;

import java.util.Set;

import net.ixletro.android.taskerm.ArgHolder;
import net.ixletro.android.taskerm.EventEdit;
import net.ixletro.android.taskerm.EventSpec;
import net.ixletro.android.taskerm.EventSpecs;
import net.ixletro.android.taskerm.MonitorService;
import net.ixletro.android.taskerm.ProjectData;
import net.ixletro.android.taskerm.SpecBase;
import net.ixletro.android.taskerm.StructureEvaluator;
import net.ixletro.android.taskerm.TaskerEvent;

/**
 * Subclasses supply the trigger helper and may override compareEvent and onTriggered to decide
 * when a configured event matches one that occurred.
 */
public abstract class EventBase<TInput, THelperEdit extends EventEditHelper<TInput>, THelperTrigger extends EventTriggerHelper<TInput>, TMonitor extends StateMonitor<TInput, TaskerEvent>> extends ConditionBase<TInput, THelperEdit, EventEdit, TaskerEvent, EventSpec, TMonitor> {
    /**
     * Filter that reports whether an event code is in the project's event set, by delegating to
     * ProjectData.inEventSet.
     */
    static final class EventSetPredicate extends c.f.b.i implements c.f.a.b_2 {
        @Override
        public final c.j.c_2 a() {
            return y.a(ProjectData.class);
        }

        @Override
        public final String b() {
            return "inEventSet";
        }

        @Override
        public final String c() {
            return "inEventSet(I)Z";
        }

        EventSetPredicate(ProjectData profileData) {
            super(1, profileData);
        }

        @Override
        public Object invoke(Object o) {
            return isEventInSet(((Number) o).intValue());
        }

        public final boolean isEventInSet(int code) {
            return ((ProjectData) a).inEventSet(code);
        }
    }

    public abstract THelperTrigger getTriggerHelper();

    public EventBase(EventSpec spec) {
        super((SpecBase) spec);
        l.b(spec, "spec");
    }

    public boolean isDisabledByDefault() {
        return false;
    }

    public boolean isHidden() {
        return false;
    }

    public void onEventConfigured(MonitorService context, TaskerEvent occurredEvent, Bundle bundle) {
        l.b(context, "context");
        l.b(occurredEvent, "occurredEvent");
    }

    /**
     * Returns null by default, so subclasses that don't override it give no verdict for the code
     * and strings.
     */
    public Boolean matchEvent(int code, String str, String str2) {
        return null;
    }

    @Override
    public c.f.a.b_2 getEventSetFilter(ProjectData projectData) {
        return (c.f.a.b_2) createEventSetFilter(projectData);
    }

    protected c.j.d_2<Boolean> createEventSetFilter(ProjectData projectData) {
        l.b(projectData, "receiver$0");
        return new EventSetPredicate(projectData);
    }

    /**
     * The default never matches, so an event that doesn't override this is never reported as
     * triggered by isTriggered.
     */
    protected boolean compareEvent(MonitorService context, TInput configured, TInput occurred, TaskerEvent occurredEvent) {
        l.b(context, "context");
        l.b(configured, "configured");
        l.b(occurred, "occurred");
        l.b(occurredEvent, "occurredEvent");
        return false;
    }

    protected void onTriggered(MonitorService context, TaskerEvent configuredEvent, TaskerEvent occurredEvent, Bundle vars) {
        l.b(context, "context");
        l.b(configuredEvent, "configuredEvent");
        l.b(occurredEvent, "occurredEvent");
        l.b(vars, "vars");
    }

    /**
     * Fills in default arguments. Bits 8, 16 and 32 of mask set the fourth, fifth and sixth
     * trigger arguments to null. A non-null obj3 is rejected.
     */
    public static void trigger$default(EventBase eventBase, Context context, MonitorService monitorService, Object obj, Object obj2, Integer num, OutputWriter writer, int mask, Object obj3) {
        if (obj3 == null) {
            if ((mask & 8) != 0) {
                obj2 = null;
            }
            if ((mask & 16) != 0) {
                num = null;
            }
            if ((mask & 32) != 0) {
                writer = null;
            }
            eventBase.trigger(context, monitorService, obj, obj2, num, writer);
            return;
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: trigger");
    }

    public final void trigger(Context context, MonitorService monitorService, TInput input, Object obj, Integer num, OutputWriter writer) {
        l.b(context, "context");
        l.b(input, "input");
        // The helper takes writer before num, which is the reverse of this method's parameter
        // order.
        getTriggerHelper().triggerEvent(context, monitorService, input, obj, writer, num);
    }

    /**
     * Always reports Level1, whatever the context, event or bundle.
     */
    @Override
    public StateLevel getEventState(Context context, TaskerEvent ssc, Bundle bundle) {
        l.b(context, "context");
        l.b(ssc, "ssc");
        return StateLevel.Level1;
    }

    @Override
    protected String getEventName() {
        return EventSpecs.getEventNameByCode(getCode());
    }

    /**
     * Builds inputs from both the configured and the occurred event using the same bundle, then
     * leaves the decision to compareEvent.
     */
    public final boolean isTriggered(MonitorService context, TaskerEvent configuredEvent, TaskerEvent occurredEvent, Bundle bundle) {
        l.b(context, "context");
        l.b(configuredEvent, "configuredEvent");
        l.b(occurredEvent, "occurredEvent");
        ArgHolder configuredArgs = (ArgHolder) configuredEvent;
        Context appContext = (Context) context;
        return compareEvent(context, getInput(configuredArgs, appContext, bundle), getInput((ArgHolder) occurredEvent, appContext, bundle), occurredEvent);
    }

    /**
     * Does nothing when bundle is null. Otherwise onTriggered runs first, before any structure is
     * applied to the variables.
     */
    public final void processStructuredOutput(MonitorService context, TaskerEvent configuredEvent, TaskerEvent occurredEvent, Bundle bundle) {
        l.b(context, "context");
        l.b(configuredEvent, "configuredEvent");
        l.b(occurredEvent, "occurredEvent");
        if (bundle != null) {
            onTriggered(context, configuredEvent, occurredEvent, bundle);
            StructureSpec<TInput> structureSpec = getStructureSpec();
            if (structureSpec != null) {
                TInput input = getInput((ArgHolder) configuredEvent, (Context) context, bundle);
                // Structure is applied only when getIsStructured returns true for the configured
                // input. A null or false result leaves the variables untouched.
                Boolean bool = (Boolean) structureSpec.getIsStructured().invoke(input);
                if (bool != null) {
                    if (bool.booleanValue()) {
                        Set<String> keySet = bundle.keySet();
                        l.a((Object) keySet, "vars.keySet()");
                        // Each variable in the bundle gets the structure type reported for its own
                        // name.
                        for (String str : keySet) {
                            StructureType structureType = getStructureType(true, str);
                            StructureEvaluator.Companion.applyStructure$default(StructureEvaluator.INSTANCE, bundle, str, structureType, null, null, 24, null);
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
    }
}
