package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.action.ActionCatalogKt;
import com.fenvolia.taskerm.dialog.BaseListDialog;
import com.fenvolia.taskerm.dialog.DialogItem;
import com.fenvolia.taskerm.dialog.DialogRunner;
import com.fenvolia.taskerm.helper.ArgsEditHost;
import com.fenvolia.taskerm.helper.HelperActivityActionEdit;
import com.fenvolia.taskerm.helper.ResultActivityActionEdit;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;
import com.fenvolia.taskerm.helper.actions.ActionEditRxHelper;
import com.fenvolia.taskerm.helper.actions.IndexedHasArgs;
import com.fenvolia.taskerm.inputoutput.TaskerInputField;
import com.fenvolia.taskerm.util.AnnotatedMethod;
import com.fenvolia.taskerm.util.MethodAnnotationScanner;
import com.fenvolia.taskerm.util.StringUtils;
import com.fenvolia.taskerm.util.ThrowableExtensionsKt;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultPending;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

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
public class ActionEdit extends Activity implements HasArgsEdit, ArgsEditHost {

    /** What the result intent ("raf") says was done with the action. */
    public enum ResultActionFlag {
        None, Saved
    }

    public final ResultActivityActionEdit<ActionEdit, TaskerAction, Object, ActionEdit, ActionEditHelper<?>> helper = new ResultActivityActionEdit<>(this);
    public final ActionEditRxHelper helperRx = new ActionEditRxHelper(this);

    private Task task;
    private int actionIndex = -1;
    private TaskerAction action;
    private ActionSpec spec;
    public ActionEditHelper<?> editHelper;
    private LinearLayout argsLayout;
    private final List<EditText> editTexts = new ArrayList<>();
    private final List<CheckBox> checkBoxes = new ArrayList<>();
    private final Map<Integer, Spinner> choices = new HashMap<>();
    /** The enum class that the action's input reads each such argument as. */
    private final Map<Integer, Class<?>> enumArgs = new HashMap<>();
    private final List<TextView> labels = new ArrayList<>();
    private final List<View> argRows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_edit);
        argsLayout = findViewById(R.id.action_edit_args);
        ((Button) findViewById(R.id.action_edit_save)).setOnClickListener(v -> save());
        ((Button) findViewById(R.id.action_edit_cancel)).setOnClickListener(v -> cancel());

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
        buildArgViews(isNew);
        if (editHelper != null) {
            editHelper.onCreate();
            editHelper.configure(action, null);
            editHelper.configure(action);
        }
    }

    private int argCount() {
        return spec == null ? action.argCount() : spec.getArgCount();
    }

    private int argType(int argNo) {
        return spec == null ? HasArguments.ArgType.STRING : spec.getArgType(argNo);
    }

    private void buildArgViews(boolean isNew) {
        argsLayout.removeAllViews();
        for (int i = 0; i < argCount(); i++) {
            final int argNo = i;
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.VERTICAL);
            TextView label = new TextView(this);
            EditText editText = null;
            CheckBox checkBox = null;
            if (enumArgs.containsKey(argNo)) {
                row.addView(label);
                List<String> names = new ArrayList<>();
                for (Object constant : enumArgs.get(argNo).getEnumConstants()) names.add(StringUtils.toReadableName(((Enum<?>) constant).name()));
                Spinner spinner = new Spinner(this);
                spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
                spinner.setTag("arg" + argNo);
                choices.put(argNo, spinner);
                row.addView(spinner);
            } else if (argType(argNo) == HasArguments.ArgType.BOOL) {
                checkBox = new CheckBox(this);
                checkBox.setTag("arg" + argNo);
                row.addView(checkBox);
            } else {
                row.addView(label);
                LinearLayout line = new LinearLayout(this);
                line.setOrientation(LinearLayout.HORIZONTAL);
                editText = new EditText(this);
                editText.setTag("arg" + argNo);
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                line.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                addArgButtons(line, argNo, editText);
                row.addView(line);
            }
            labels.add(label);
            editTexts.add(editText);
            checkBoxes.add(checkBox);
            argRows.add(row);
            argsLayout.addView(row);
            showArg(action, argNo);
            if (isNew && checkBox != null && editHelper != null) {
                Boolean checkedDefault = editHelper.getCheckedDefault(argNo);
                if (checkedDefault != null) checkBox.setChecked(checkedDefault);
            }
            if (checkBox != null) watchCheckBox(checkBox, argNo);
            updateArgDisplay(argNo);
        }
    }

    /** The edit helper may refuse a change of a check box; the box then goes back. */
    private void watchCheckBox(final CheckBox box, final int argNo) {
        box.setOnCheckedChangeListener((button, checked) -> {
            if (editHelper != null && !editHelper.onCheckChanged(argNo, checked)) {
                box.setOnCheckedChangeListener(null);
                box.setChecked(!checked);
                watchCheckBox(box, argNo);
            }
        });
    }

    /** The edit helper's buttons beside a text field: its text action, and "..." for its own dialogs. */
    private void addArgButtons(LinearLayout line, final int argNo, EditText editText) {
        if (editHelper == null) return;
        final HelperActivityActionEdit.TextAction textAction = editHelper.getEditTextAction(argNo, editText);
        if (textAction != null) {
            Button button = new Button(this);
            button.setText(textAction.getLabel());
            button.setOnClickListener(v -> textAction.getOnClick().invoke());
            line.addView(button);
        }
        final Function0<Unit> argAction = editHelper.getAction(argNo);
        if (argAction != null || editHelper.hasArgs(argNo)) {
            Button button = new Button(this);
            button.setText(R.string.action_edit_more);
            button.setOnClickListener(v -> {
                if (argAction != null) argAction.invoke();
                else editHelper.edit(new IndexedHasArgs<>(argNo, action), helper);
            });
            line.addView(button);
        }
    }

    /** Label, hint, visibility and enabled state of an argument as the spec and the edit helper give them. */
    private void updateArgDisplay(int argNo) {
        if (argNo < 0 || argNo >= argRows.size()) return;
        String text = editHelper == null ? null : editHelper.getLabel(argNo);
        if (text == null) {
            int labelRes = spec == null ? 0 : spec.getArgs().get(argNo).labelRes;
            text = labelRes == 0 ? "" : ActionSpecs.getLabel(getResources(), action.getCode(), labelRes);
        }
        if (spec != null && spec.getArgs().get(argNo).isMandatory()) text = text + " *";
        labels.get(argNo).setText(text);
        CheckBox checkBox = checkBoxes.get(argNo);
        if (checkBox != null) checkBox.setText(text);
        EditText editText = editTexts.get(argNo);
        if (editText != null && editHelper != null) editText.setHint(editHelper.getHint(argNo));
        updateArgVisibility(argNo);
        boolean enabled = editHelper == null || editHelper.isArgEnabled(argNo);
        if (editText != null) editText.setEnabled(enabled);
        if (checkBox != null) checkBox.setEnabled(enabled);
    }

    private void updateArgVisibility(int argNo) {
        if (argNo < 0 || argNo >= argRows.size()) return;
        boolean visible = true;
        if (editHelper != null) {
            Boolean helperVisible = editHelper.isArgVisible(argNo);
            visible = helperVisible != null ? helperVisible : !editHelper.isArgHidden(argNo);
        }
        argRows.get(argNo).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows the value of argument argNo of args in its view. */
    private void showArg(HasArguments args, int argNo) {
        int type = argType(argNo);
        Spinner spinner = choices.get(argNo);
        if (spinner != null) {
            Object constant = ThrowableExtensionsKt.fromKey(args.getArgAt(argNo).getValue(), enumArgs.get(argNo));
            spinner.setSelection(constant == null ? 0 : ((Enum<?>) constant).ordinal());
            return;
        }
        if (type == HasArguments.ArgType.BOOL) {
            CheckBox checkBox = checkBoxes.get(argNo);
            if (checkBox != null) checkBox.setChecked(args.getBoolArg(argNo).getValue());
            return;
        }
        EditText editText = editTexts.get(argNo);
        if (editText == null) return;
        String text;
        if (type == HasArguments.ArgType.INT) {
            IntArg intArg = args.getIntArg(argNo);
            text = intArg.isVariable() ? intArg.getVariable() : String.valueOf(intArg.getValue());
        } else if (type == HasArguments.ArgType.APP) {
            text = args.getAppArg(argNo).getValue();
        } else {
            text = args.getStringArg(argNo).getValue();
        }
        editText.setText(text == null ? "" : text);
    }

    /** Writes the value in argument argNo's view into the edited action. */
    private void storeArg(int argNo) {
        int type = argType(argNo);
        Spinner spinner = choices.get(argNo);
        if (spinner != null) {
            // As the executor reads it (fromKey): the constant's name in a text argument, else its number.
            if (type == HasArguments.ArgType.STRING) action.setStringArg(argNo, getSelectedText(argNo));
            else action.setIntArg(argNo, spinner.getSelectedItemPosition());
            return;
        }
        if (type == HasArguments.ArgType.BOOL) {
            CheckBox checkBox = checkBoxes.get(argNo);
            if (checkBox != null) action.setBooleanArg(argNo, checkBox.isChecked());
            return;
        }
        String text = getArgText(argNo);
        if (text == null) return;
        if (type == HasArguments.ArgType.INT) action.setIntArg(argNo, text);
        else if (type == HasArguments.ArgType.APP) action.setAppArg(argNo, text);
        else action.setStringArg(argNo, text);
    }

    private void save() {
        if (action == null) return;
        if (editHelper != null) {
            SimpleResult result = editHelper.validate();
            // Permissions are being asked for: the user saves again once they are settled.
            if (result instanceof SimpleResultPending) return;
            if (!result.isSuccess()) {
                Toast.makeText(this, result.getErrorMessage(), Toast.LENGTH_LONG).show();
                return;
            }
        }
        for (int i = 0; i < argCount(); i++) {
            if (spec != null && spec.getArgs().get(i).isMandatory() && argRows.get(i).getVisibility() == View.VISIBLE) {
                String text = getArgText(i);
                if (text != null && text.trim().isEmpty()) {
                    Toast.makeText(this, getString(R.string.action_edit_missing_arg, labels.get(i).getText()), Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
        if (editHelper != null && editHelper.onSave()) return;
        for (int i = 0; i < argCount(); i++) storeArg(i);
        Intent result = new Intent();
        result.putExtra("raf", ResultActionFlag.Saved.toString());
        result.putExtra("action", action.pack(0).toBundle());
        result.putExtra("actioncode", actionIndex);
        if (actionIndex < 0) result.putExtra("actionindex", getIntent().getIntExtra("actionindex", task.getActionCount()));
        result.putExtra("tid", task.getId());
        setResult(RESULT_OK, result);
        finish();
    }

    private void cancel() {
        Intent result = new Intent();
        result.putExtra("raf", ResultActionFlag.None.toString());
        setResult(RESULT_CANCELED, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (editHelper != null && editHelper.onBackPressed()) return;
        cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        helper.onResume();
        if (editHelper != null) editHelper.onResume();
    }

    @Override
    protected void onPause() {
        if (editHelper != null) editHelper.onPause();
        helper.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (editHelper != null) {
            editHelper.resetChanges();
            editHelper.onDestroy(action == null ? -1 : action.getCode());
        }
        helper.dispose2();
        helperRx.dispose2();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (helper.onActivityResult(requestCode, resultCode, data)) return;
        if (editHelper != null) editHelper.onActivityResultCode(requestCode, resultCode, data);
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

    private EditText editText(int argNo) {
        return argNo >= 0 && argNo < editTexts.size() ? editTexts.get(argNo) : null;
    }

    private CheckBox checkBox(int argNo) {
        return argNo >= 0 && argNo < checkBoxes.size() ? checkBoxes.get(argNo) : null;
    }

    // HasArgsEdit

    @Override
    public String getArgText(int argNo) {
        EditText editText = editText(argNo);
        return editText == null ? null : editText.getText().toString();
    }

    /** The name of the chosen constant for a choice, else the argument's text. */
    @Override
    public String getSelectedText(int argNo) {
        Spinner spinner = choices.get(argNo);
        if (spinner == null) return getArgText(argNo);
        return ((Enum<?>) enumArgs.get(argNo).getEnumConstants()[spinner.getSelectedItemPosition()]).name();
    }

    @Override
    public Boolean getBoolean(int argNo) {
        CheckBox checkBox = checkBox(argNo);
        return checkBox == null ? null : checkBox.isChecked();
    }

    @Override
    public Integer getInt(int argNo) {
        String text = getArgText(argNo);
        if (text == null) return null;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void setText(int argNo, String value) {
        EditText editText = editText(argNo);
        if (editText != null) editText.setText(value);
    }

    @Override
    public void setInt(int argNo, int value) {
        setText(argNo, String.valueOf(value));
    }

    @Override
    public void setState(int argNo, boolean state) {
        CheckBox checkBox = checkBox(argNo);
        if (checkBox != null) checkBox.setChecked(state);
    }

    @Override
    public void setValues(int... argNos) {
        if (action == null) return;
        runOnUiThread(() -> {
            for (int argNo : argNos) {
                if (argNo >= 0 && argNo < argRows.size()) showArg(action, argNo);
            }
        });
    }

    @Override
    public List<EditText> getEditTexts() {
        return editTexts;
    }

    // ArgsEditHost

    @Override
    public void addWatcher(int argNo, TextWatcher watcher) {
        EditText editText = editText(argNo);
        if (editText != null) editText.addTextChangedListener(watcher);
    }

    @Override
    public void removeWatcher(int argNo, TextWatcher watcher) {
        EditText editText = editText(argNo);
        if (editText != null) editText.removeTextChangedListener(watcher);
    }

    @Override
    public void setArgs(final HasArgs args) {
        runOnUiThread(() -> {
            for (int i = 0; i < argRows.size(); i++) showArg(args, i);
        });
    }
}
