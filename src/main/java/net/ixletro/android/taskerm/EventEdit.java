package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.Intent;

import com.fenvolia.taskerm.event.EventBase;
import com.fenvolia.taskerm.event.EventRegistry;
import com.fenvolia.taskerm.helper.ActionEditHelper2;
import com.fenvolia.taskerm.helper.ResultActivityActionEdit;

/**
 * Edits the event of a profile. Extras: "pid" the profile id; "code" the event code when a new
 * event is to be made (the profile's event is edited when it has one of that code or none is given).
 */
public class EventEdit extends ConditionEdit<TaskerEvent> {

    /** Where the event's edit helper subscribes its dialogs and background work. */
    public final ResultActivityActionEdit<Activity, TaskerEvent, Object, ConditionEdit<TaskerEvent>, ActionEditHelper2<TaskerEvent, ?, ?>> rxSubscriber = helper;

    @Override
    protected TaskerEvent findContext(Profile profile, Intent intent) {
        Event event = profile.getEventContext();
        int code = intent.getIntExtra("code", -1);
        return event != null && (code == -1 || event.getCode() == code) ? event : null;
    }

    @Override
    protected TaskerEvent newContext(int code) {
        return new Event(code);
    }

    @Override
    protected SpecBase getSpec(int code) {
        return EventSpecs.get(code);
    }

    @Override
    protected String getContextName(int code) {
        return EventSpecs.getEventNameByCode(code);
    }

    @Override
    protected ActionEditHelper2<TaskerEvent, ?, ?> createHelper(int code) {
        EventBase<?, ?, ?, ?> event = EventRegistry.getEventByCode(code);
        return event == null ? null : event.createEdit(this);
    }

    @Override
    protected String getArgLabel(int argNo) {
        return EventSpecs.getArgName(getResources(), context.getCode(), argNo);
    }

    /** A profile has one event: a new one takes the place of the old. */
    @Override
    protected boolean addToProfile(Profile profile, TaskerEvent event) {
        profile.setContext(Profile.EVENT_SLOT, event);
        return true;
    }
}
