/*
 * Common behaviour of every event kind: decoding configured and occurred events into a typed
 * input, deciding whether they match, firing the event through its trigger helper, and processing
 * the variables passed on when a profile fires. isTriggered feeds both events through getInput and
 * then compareEvent, which subclasses must override because the base answers false. trigger hands
 * the input, output, writer and an optional Integer to the subclass's trigger helper.
 * processStructuredOutput runs onTriggered first and then, when the structure spec says the
 * configured input is structured, applies a structure type to each variable in the bundle.
 */
package com.fenvolia.taskerm.event;

import android.content.Context;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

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

public abstract class EventBase<TInput, THelperEdit extends EventEditHelper<TInput>, THelperTrigger extends EventTriggerHelper<TInput>, TMonitor extends StateMonitor<TInput, TaskerEvent>> extends ConditionBase<TInput, THelperEdit, EventEdit, TaskerEvent, EventSpec, TMonitor> {
    /**
     * Function reference bound to one ProjectData that answers whether an event code is in that
     * project's event set; getOwner, getName and getSignature describe ProjectData.inEventSet for
     * reflection.
     */
    static final class EventSetPredicate extends kotlin.jvm.internal.FunctionReference implements kotlin.jvm.functions.Function1 {
        @Override
        public final kotlin.reflect.KDeclarationContainer getOwner() {
            return Reflection.getOrCreateKotlinClass(ProjectData.class);
        }

        @Override
        public final String getName() {
            return "inEventSet";
        }

        @Override
        public final String getSignature() {
            return "inEventSet(I)Z";
        }

        EventSetPredicate(ProjectData profileData) {
            super(1, profileData);
        }

        @Override
        public Object invoke(Object o) {
            // Accepts any Number and unboxes it to an int before asking the bound ProjectData.
            return isEventInSet(((Number) o).intValue());
        }

        public final boolean isEventInSet(int code) {
            return ((ProjectData) receiver).inEventSet(code);
        }
    }

    public abstract THelperTrigger getTriggerHelper();

    public EventBase(EventSpec spec) {
        super((SpecBase) spec);
        Intrinsics.checkParameterIsNotNull(spec, "spec");
    }

    /**
     * Defaults for subclasses to override: events are enabled by default and not hidden.
     */
    public boolean isDisabledByDefault() {
        return false;
    }

    public boolean isHidden() {
        return false;
    }

    public void onEventConfigured(MonitorService context, TaskerEvent occurredEvent, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(occurredEvent, "occurredEvent");
    }

    /**
     * The default is null, a third result distinct from true and false; subclasses override it to
     * give a definite answer.
     */
    public Boolean matchEvent(int code, String str, String str2) {
        return null;
    }

    @Override
    public kotlin.jvm.functions.Function1 getEventSetFilter(ProjectData projectData) {
        return (kotlin.jvm.functions.Function1) createEventSetFilter(projectData);
    }

    /**
     * Builds the filter that getEventSetFilter returns; subclasses can override it to filter codes
     * by another rule.
     */
    protected kotlin.reflect.KFunction<Boolean> createEventSetFilter(ProjectData projectData) {
        Intrinsics.checkParameterIsNotNull(projectData, "receiver$0");
        return new EventSetPredicate(projectData);
    }

    /**
     * The base answer is no match, so an event never triggers through isTriggered unless its
     * subclass overrides this.
     */
    protected boolean compareEvent(MonitorService context, TInput configured, TInput occurred, TaskerEvent occurredEvent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(configured, "configured");
        Intrinsics.checkParameterIsNotNull(occurred, "occurred");
        Intrinsics.checkParameterIsNotNull(occurredEvent, "occurredEvent");
        return false;
    }

    /**
     * Runs in processStructuredOutput before structure is applied, so variables an override adds
     * to or changes in vars are structured too.
     */
    protected void onTriggered(MonitorService context, TaskerEvent configuredEvent, TaskerEvent occurredEvent, Bundle vars) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(configuredEvent, "configuredEvent");
        Intrinsics.checkParameterIsNotNull(occurredEvent, "occurredEvent");
        Intrinsics.checkParameterIsNotNull(vars, "vars");
    }

    /**
     * Fills defaults before calling the six-argument trigger: mask bit 8 clears the output, 16 the
     * Integer and 32 the writer. Example: mask 48 sets the Integer and writer to null and keeps
     * the output. A non-null final argument throws instead.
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

    /** Triggers with the output only, for all profiles. */
    public final void trigger(Context context, MonitorService monitorService, TInput input, Object output) {
        trigger(context, monitorService, input, output, null, null);
    }

    /**
     * Input must be non-null, while the output, the Integer and the writer may be null;
     * triggerEvent takes the writer before the Integer, the reverse of this method's order.
     */
    public final void trigger(Context context, MonitorService monitorService, TInput input, Object obj, Integer num, OutputWriter writer) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(input, "input");
        getTriggerHelper().triggerEvent(context, monitorService, input, obj, writer, num);
    }

    @Override
    public StateLevel getEventState(Context context, TaskerEvent ssc, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(ssc, "ssc");
        return StateLevel.Level1;
    }

    @Override
    protected String getEventName() {
        return EventSpecs.getEventNameByCode(getCode());
    }

    /**
     * Both events are decoded with the same bundle and the monitor service as context; the
     * configured input goes first to compareEvent and the occurred one second.
     */
    public final boolean isTriggered(MonitorService context, TaskerEvent configuredEvent, TaskerEvent occurredEvent, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(configuredEvent, "configuredEvent");
        Intrinsics.checkParameterIsNotNull(occurredEvent, "occurredEvent");
        ArgHolder configuredArgs = (ArgHolder) configuredEvent;
        Context appContext = (Context) context;
        return compareEvent(context, getInput(configuredArgs, appContext, bundle), getInput((ArgHolder) occurredEvent, appContext, bundle), occurredEvent);
    }

    public final void processStructuredOutput(MonitorService context, TaskerEvent configuredEvent, TaskerEvent occurredEvent, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(configuredEvent, "configuredEvent");
        Intrinsics.checkParameterIsNotNull(occurredEvent, "occurredEvent");
        // Without variables nothing happens, not even onTriggered.
        if (bundle != null) {
            onTriggered(context, configuredEvent, occurredEvent, bundle);
            StructureSpec<TInput> structureSpec = getStructureSpec();
            if (structureSpec != null) {
                TInput input = getInput((ArgHolder) configuredEvent, (Context) context, bundle);
                // The spec decides from the configured input, not the occurred one; a null or
                // false answer leaves the variables unchanged.
                Boolean bool = structureSpec.getIsStructured().invoke(input);
                if (bool != null) {
                    if (bool.booleanValue()) {
                        Set<String> keySet = bundle.keySet();
                        Intrinsics.checkExpressionValueIsNotNull(keySet, "vars.keySet()");
                        // Each key gets the structure type found for its own name, and the bundle
                        // and key are passed to StructureEvaluator together with that type.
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
