/*
 * Issues and checks authorization ids for intents that run a task through a one-action widget
 * task. createMacroIntent builds the intent, puts the serialized widget task in the mcro extra,
 * and through putAuthId stores a newly generated id mapped to the task name in the private
 * shortcutauth preferences, putting that id in AUTH_ID. isAuthIdValid later unpacks mcro from a
 * received Bundle, takes the task name from its single action, and accepts only when the name
 * stored for AUTH_ID equals it. An id therefore validates only after putAuthId has stored it.
 */
package com.fenvolia.taskerm.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.dialog.DialogRunner;
import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.MiscUtils;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.StringUtils;

import java.util.List;

import net.ixletro.android.taskerm.IntentHandler;
import net.ixletro.android.taskerm.PackedObject;
import net.ixletro.android.taskerm.ProjectData;
import net.ixletro.android.taskerm.Task;
import net.ixletro.android.taskerm.TaskerAction;

public final class ShortcutAuthorizer {
    public static final Companion Companion = new Companion(null);
    private final Context context;

    /**
     * Maps each issued id to the macro name it authorizes; MODE_PRIVATE limits the file to this
     * app.
     */
    private final SharedPreferences getAuthPreferences() {
        return context.getSharedPreferences("shortcutauth", Context.MODE_PRIVATE);
    }

    /**
     * Asks for null as the default, so an id that was never stored reads as null.
     */
    private final String readAuthId(String id) {
        Context ctx = context;
        String authKey = toAuthKey(id);
        SharedPreferences preferencesAuthorization = getAuthPreferences();
        Intrinsics.checkExpressionValueIsNotNull(preferencesAuthorization, "preferencesAuthorization");
        return DialogRunner.readString(ctx, authKey, (String) null, preferencesAuthorization);
    }

    private final void storeAuthId(String id, String macroName) {
        Context ctx = context;
        String authKey = toAuthKey(id);
        SharedPreferences preferencesAuthorization = getAuthPreferences();
        Intrinsics.checkExpressionValueIsNotNull(preferencesAuthorization, "preferencesAuthorization");
        DialogRunner.writeString(ctx, authKey, macroName, preferencesAuthorization);
    }

    /**
     * The id is stored before it is returned, so it validates as soon as a caller uses it; each
     * call adds an entry, and earlier ids are not removed here.
     */
    public final String generateAuthId(String macroName) {
        Intrinsics.checkParameterIsNotNull(macroName, "macroName");
        String authId = MiscUtils.generateUuid();
        storeAuthId(authId, macroName);
        return authId;
    }

    private final String toAuthKey(String id) {
        return id;
    }

    /**
     * An unknown id reads null, which never equals the non-null macroName, so the result is false.
     */
    public final boolean matchesAuthId(String macroName, String id) {
        Intrinsics.checkParameterIsNotNull(macroName, "macroName");
        Intrinsics.checkParameterIsNotNull(id, "id");
        return Intrinsics.areEqual((Object) readAuthId(id), (Object) macroName);
    }

    /**
     * False for a null bundle, a missing AUTH_ID, or a mcro extra yielding no macro name;
     * otherwise true only when the stored name for the id matches.
     */
    public final boolean isAuthIdValid(Bundle bundle) {
        boolean matches;
        if (bundle == null) {
            return false;
        }
        String authIdMaybe = bundle.getString("AUTH_ID");
        if (authIdMaybe == null) {
            return false;
        }
        String extractMacroName = extractMacroName(bundle);
        if (extractMacroName != null) {
            matches = matchesAuthId(extractMacroName, authIdMaybe);
        } else {
            matches = false;
        }
        return matches;
    }

    public final String extractMacroName(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        // The packed task may arrive as a serialized String or as a Bundle; any other type gives
        // null.
        Object obj = bundle.get("mcro");
        if (obj == null) {
            return null;
        }
        PackedObject packedObject = (PackedObject) null;
        if (obj instanceof String) {
            packedObject = new PackedObject((String) obj);
        } else if (obj instanceof Bundle) {
            packedObject = new PackedObject((Bundle) obj);
        }
        if (packedObject == null) {
            return null;
        }
        final PackedObject innerPacked = packedObject;
        // A Task built from malformed packed data gives null here instead of an exception, which
        // leads to a null name.
        Task innerTask = ResourceStrings.tryOrNull$default(null, new Function0<Task>() {
            @Override
            public Task invoke() {
                return new Task(innerPacked);
            }
        }, 1, (Object) null);
        String macroName = (String) null;
        if (innerTask != null) {
            macroName = getMacroName(innerTask);
        }
        return macroName;
    }

    /**
     * Recognizes only the shape createWidgetTask produces: exactly one action, with code 130,
     * whose first string argument holds the name; an empty name counts as absent.
     */
    public final String getMacroName(Task task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        if (task.getActions().size() != 1) {
            return null;
        }
        List<TaskerAction> actions = task.getActions();
        Intrinsics.checkExpressionValueIsNotNull(actions, "task.actions");
        TaskerAction action = CollectionsKt.getOrNull(actions, 0);
        if (action == null) {
            return null;
        }
        if (action.getCode() != 130) {
            return null;
        }
        String macroName = StringUtils.nullIfEmpty(action.getStringArg(context.getResources(), 0));
        if (macroName != null) {
            return macroName;
        }
        return null;
    }

    public final boolean hasMacroName(Bundle bundle) {
        return extractMacroName(bundle) != null;
    }

    /**
     * String argument 0 carries the name getMacroName later reads back, which lets isAuthIdValid
     * match an intent built from this task.
     */
    public final Task createWidgetTask(Task selectedMacro) {
        Intrinsics.checkParameterIsNotNull(selectedMacro, "selectedMacro");
        TaskerAction action = new TaskerAction(130);
        action.setStringArg(0, selectedMacro.getName());
        action.setBooleanArg(5, true);
        action.setIntArg(1, selectedMacro.getPriority());
        Task widgetTask = ProjectData.createTask();
        widgetTask.addAction(action);
        widgetTask.setIcon(selectedMacro.getIcon());
        widgetTask.setType(2);
        widgetTask.setName(selectedMacro.getName());
        widgetTask.setPriority(selectedMacro.getPriority());
        Intrinsics.checkExpressionValueIsNotNull(widgetTask, "widgetTask");
        return widgetTask;
    }

    /**
     * Bit 2 of the mask means widgetTask was omitted; for example, a mask of 2 replaces it with
     * createWidgetTask(task).
     */
    public static Intent createMacroIntent$default(ShortcutAuthorizer shortcutAuthorizer, Task task, Task task2, int i, Object obj) {
        if ((i & 2) != 0) {
            task2 = shortcutAuthorizer.createWidgetTask(task);
        }
        return shortcutAuthorizer.createMacroIntent(task, task2);
    }

    /**
     * The id is stored against selectedMacro's name while mcro carries widgetTask, so validation
     * succeeds only when widgetTask's action names that same task, as the default from
     * createWidgetTask does.
     */
    public final Intent createMacroIntent(Task selectedMacro, Task widgetTask) {
        Intrinsics.checkParameterIsNotNull(selectedMacro, "selectedMacro");
        Intrinsics.checkParameterIsNotNull(widgetTask, "widgetTask");
        Intent exe;
        String str = selectedMacro.getName();
        // Implicit intents are matched by action plus a task: data URI typed tasker/task;
        // otherwise the intent names IntentHandler directly and sets only the action.
        if (ContextUtils.shouldUseImplicitIntents(context)) {
            exe = new Intent("net.ixletro.android.tasker.WIDICKYUM");
            exe.setDataAndType(Uri.parse(StringUtils.encodeForUri("task:" + str)), "tasker/task");
        } else {
            exe = new Intent(context, IntentHandler.class);
            exe.setAction("net.ixletro.android.tasker.WIDICKYUM");
        }
        exe.putExtra("mcro", widgetTask.pack(0).serialize(0));
        Intrinsics.checkExpressionValueIsNotNull(str, "macroName");
        putAuthId(exe, str);
        return exe;
    }

    /**
     * Each call stores a new id and replaces any AUTH_ID extra already on the intent.
     */
    public final void putAuthId(Intent exeIntent, String macroName) {
        Intrinsics.checkParameterIsNotNull(exeIntent, "exeIntent");
        Intrinsics.checkParameterIsNotNull(macroName, "macroName");
        exeIntent.putExtra("AUTH_ID", generateAuthId(macroName));
    }

    public ShortcutAuthorizer(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
