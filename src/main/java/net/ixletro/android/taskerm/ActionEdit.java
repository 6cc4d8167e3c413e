package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.action.ActionCatalogKt;
import com.fenvolia.taskerm.dialog.BaseListDialog;
import com.fenvolia.taskerm.dialog.DialogItem;
import com.fenvolia.taskerm.dialog.DialogRunner;
import com.fenvolia.taskerm.helper.ResultActivityActionEdit;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;
import com.fenvolia.taskerm.helper.actions.ActionEditRxHelper;
import com.fenvolia.taskerm.inputoutput.TaskerInputField;
import com.fenvolia.taskerm.util.AnnotatedMethod;
import com.fenvolia.taskerm.util.MethodAnnotationScanner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Edits one action of a task. It shows a view per argument of the action's spec (a check box for
 * an on/off argument, a choice of the constants for an argument that the action's input reads as
 * an enum, a text field for the others; each tagged "arg" and its number), lets the action's
 * ActionEditHelper add its dialogs, checks and watchers, and on save hands the action back: the
 * result (ActionEditContract's parse) holds it packed in "action" (TaskerAction.pack(0).toBundle()),
 * with "raf" Saved, "actioncode", "actionindex" and "tid"; the task editor stores it.
 * Extras: "tid" the task id, "actioncode" the action's position in the task (none: a new action,
 * picked from the specs, optionally matching "actionsearch", inserted at "actionindex").
 */
public class ActionEdit extends ArgsEdit<TaskerAction> {

    /** What the result intent ("raf") says was done with the action. */
    public enum ResultActionFlag {
        None, Saved
    }

    public final ResultActivityActionEdit<ActionEdit, TaskerAction, Object, ActionEdit, ActionEditHelper<?>> helper = new ResultActivityActionEdit<>(this);
    public final ActionEditRxHelper helperRx = new ActionEditRxHelper(this);

    private Task task;
    private int actionIndex = -1;
    private TaskerAction action;
    public ActionEditHelper<?> editHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        task = ProjectData.get(this).getTask(intent.getIntExtra("tid", -1));
        if (task == null) {
            Toast.makeText(this, R.string.action_edit_no_task, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        actionIndex = intent.getIntExtra("actioncode", -1);
        TaskerAction existing = task.getAction(actionIndex);
        if (existing != null) {
            startEditing(existing.duplicate(), false);
        } else {
            actionIndex = -1;
            pickAction(intent.getStringExtra("actionsearch"));
        }
    }

    /** Lets the user choose the kind of a new action; a search text that fits one spec picks it at once. */
    private void pickAction(String search) {
        final List<ActionSpec> matching = new ArrayList<>();
        // The catalogue's search tags (keywords, function and task names) find actions too.
        final ActionSpec[] specs = ActionSpecs.getSpecs();
        final List<String> tagged = new ArrayList<>();
        if (search != null) ActionCatalogKt.addMatchingActions(search, tagged);
        for (ActionSpec candidate : specs) {
            String name = ActionSpecs.getActionName(candidate.getCode()).toLowerCase(Locale.ROOT);
            if (search == null || name.contains(search.toLowerCase(Locale.ROOT)) || tagged.contains(ActionSpecs.getActionName(candidate.getCode()))) matching.add(candidate);
        }
        if (matching.size() == 1) {
            startEditing(matching.get(0).createAction(), true);
            return;
        }
        BaseListDialog<ActionSpec> dialog = new BaseListDialog<>(this, getString(R.string.action_edit_pick_action), matching, true,
                candidate -> new DialogItem(ActionSpecs.getActionName(candidate.getCode())),
                null, null, null, null, null, null, null, null, null, null, null, null, null);
        helper.subscribe(DialogRunner.show(dialog), result -> {
            if (result.getItem() == null) cancel();
            else startEditing(result.getItem().createAction(), true);
        });
    }

    private void startEditing(TaskerAction toEdit, boolean isNew) {
        action = toEdit;
        int code = action.getCode();
        spec = ActionSpecs.get(code);
        setTitle(ActionSpecs.getActionName(code));
        ActionBase<?, ?, ?> actionBase = (ActionBase<?, ?, ?>) ActionCatalogKt.getAllActions().getByCode(code);
        if (actionBase != null) {
            editHelper = actionBase.createEdit(this);
            for (Object found : MethodAnnotationScanner.scan(actionBase.getInput().getClass(), TaskerInputField.class)) {
                AnnotatedMethod<TaskerInputField> method = (AnnotatedMethod<TaskerInputField>) found;
                if (method.getMethod().getReturnType().isEnum()) enumArgs.put(method.getAnnotation().argNo(), method.getMethod().getReturnType());
            }
        }
        buildArgViews(action, editHelper, isNew);
    }

    @Override
    protected ResultActivityActionEdit<?, ?, ?, ?, ?> resultHelper() {
        return helper;
    }

    @Override
    protected String getArgLabel(int argNo) {
        int labelRes = spec == null ? 0 : spec.getArgs().get(argNo).labelRes;
        return labelRes == 0 ? "" : ActionSpecs.getLabel(getResources(), action.getCode(), labelRes);
    }

    @Override
    protected void saveEdited() {
        Intent result = new Intent();
        result.putExtra("raf", ResultActionFlag.Saved.toString());
        result.putExtra("action", action.pack(0).toBundle());
        result.putExtra("actioncode", actionIndex);
        if (actionIndex < 0) result.putExtra("actionindex", getIntent().getIntExtra("actionindex", task.getActionCount()));
        result.putExtra("tid", task.getId());
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void cancel() {
        Intent result = new Intent();
        result.putExtra("raf", ResultActionFlag.None.toString());
        setResult(RESULT_CANCELED, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        helperRx.dispose2();
    }

    /** The action being edited, or null while its kind is still being chosen. */
    public TaskerAction getAction() {
        return action;
    }

    /** Sets argument argNo both in its view and in the action. */
    public void setArgValue(int argNo, String value) {
        setText(argNo, value);
        if (action != null && argNo >= 0 && argNo < argCount()) storeArg(argNo);
    }

    /** Shows again the label, hint, visibility and enabled state of these arguments. */
    public void updateArgs(int[] argNos) {
        for (int argNo : argNos) updateArgDisplay(argNo);
    }

    public void refreshArgs(int[] argNos) {
        updateArgs(argNos);
    }

    public void updateArgVisibility(int[] argNos) {
        for (int argNo : argNos) updateArgVisibility(argNo);
    }

    public void launchForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /** Opens the user guide's page for helpId, at anchor when one is given. */
    public static void showHelp(Activity activity, String helpId, String anchor) {
        String url = "https://docs.example/userguide/en/help/" + helpId + ".html" + (anchor == null ? "" : "#" + anchor);
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void setValues(int... argNos) {
        if (action == null) return;
        runOnUiThread(() -> {
            for (int argNo : argNos) {
                if (hasArgView(argNo)) showArg(action, argNo);
            }
        });
    }
}
