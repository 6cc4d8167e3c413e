package com.fenvolia.taskerm.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import net.ixletro.android.taskerm.EventEdit;
import net.ixletro.android.taskerm.EventSpec;
import net.ixletro.android.taskerm.EventSpecs;
import net.ixletro.android.taskerm.Main;
import net.ixletro.android.taskerm.MonitorService;
import net.ixletro.android.taskerm.ProfileContext;
import net.ixletro.android.taskerm.ProjectData;
import net.ixletro.android.taskerm.ProjectScene;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.SpecBase;
import net.ixletro.android.taskerm.StateEdit;
import net.ixletro.android.taskerm.StateSpec;
import net.ixletro.android.taskerm.StateSpecs;
import net.ixletro.android.taskerm.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * A new profile from Main: the user picks an event or a state, which opens in EventEdit or
 * StateEdit for the new profile; once it is saved there, the user picks the task to run on entry
 * (and, for a state profile, the one to run on exit). The profile is then stored and the monitor
 * reads the profiles again. A profile whose event, state or task is not picked goes.
 */
public final class NewProfileHelper {
    public static final int REQUEST_EDIT_CONTEXT = 7301;

    private final Main main;
    private int profileId = -1;

    public NewProfileHelper(Main main) {
        this.main = main;
    }

    /** Lists the events, then the states, by name. */
    public void start() {
        final List<SpecBase> specs = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (EventSpec spec : EventSpecs.getSpecs()) {
            specs.add(spec);
            labels.add(main.getString(R.string.profile_event_label, name(spec)));
        }
        for (StateSpec spec : StateSpecs.getSpecs()) {
            specs.add(spec);
            labels.add(main.getString(R.string.profile_state_label, name(spec)));
        }
        new AlertDialog.Builder(main).setTitle(R.string.profile_pick_context)
                .setItems(labels.toArray(new String[0]), (dialog, which) -> editContext(specs.get(which)))
                .show();
    }

    private String name(SpecBase spec) {
        return name(main, spec);
    }

    private static String name(Context context, SpecBase spec) {
        return spec.nameRes != 0 ? context.getString(spec.nameRes) : spec instanceof EventSpec ? EventSpecs.getEventNameByCode(spec.code) : StateSpecs.getStateNameByCode(spec.code);
    }

    /** The name of a profile's event or state, as the picker shows it. */
    public static String contextName(Context context, ProfileContext profileContext) {
        int code = profileContext.getCode();
        SpecBase spec = profileContext.isEvent() ? EventSpecs.get(code) : StateSpecs.get(code);
        return spec == null ? profileContext.getName(context) : name(context, spec);
    }

    private void editContext(SpecBase spec) {
        ProjectScene profile = new ProjectScene(0);
        main.getData().addProfile(profile, main.curProjectIndex());
        profileId = profile.getId();
        Class<? extends Activity> editor = spec instanceof EventSpec ? EventEdit.class : StateEdit.class;
        main.launchForResult(new Intent(main, editor).putExtra("pid", profileId).putExtra("code", spec.code), REQUEST_EDIT_CONTEXT);
    }

    /** EventEdit or StateEdit is done: with its context saved, the task is picked next. */
    public void onContextEdited(int resultCode) {
        final ProjectScene profile = main.getData().getProfile(profileId);
        if (profile == null) return;
        if (resultCode != Activity.RESULT_OK) {
            drop(profile);
            return;
        }
        pickTask(R.string.profile_enter_task, task -> {
            if (task == null) {
                drop(profile);
                return;
            }
            profile.setEnterTaskId(task.getId());
            if (profile.getEventContext() != null) {
                store();
                return;
            }
            pickTask(R.string.profile_exit_task, exit -> {
                if (exit != null) profile.setExitTaskId(exit.getId());
                store();
            });
        });
    }

    private interface TaskPicked {
        void picked(Task task);
    }

    /** The user's tasks by name; a cancelled list picks none. */
    private void pickTask(int title, final TaskPicked then) {
        final List<Task> tasks = main.getData().getTasks(-2, true);
        String[] labels = new String[tasks.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = tasks.get(i).getTitle();
        new AlertDialog.Builder(main).setTitle(title)
                .setItems(labels, (dialog, which) -> then.picked(tasks.get(which)))
                .setNegativeButton(title == R.string.profile_exit_task ? R.string.profile_exit_task_none : android.R.string.cancel, (dialog, which) -> then.picked(null))
                .setOnCancelListener(dialog -> then.picked(null))
                .show();
    }

    private void drop(ProjectScene profile) {
        main.getData().deleteProfile(profile.getId());
        profileId = -1;
        main.refreshProjects();
    }

    private void store() {
        profileId = -1;
        main.saveData();
        main.onDataChanged();
        if (MonitorService.isEnabled(main)) MonitorService.reload(main, false);
    }
}
