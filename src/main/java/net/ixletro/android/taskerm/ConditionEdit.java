package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolia.taskerm.helper.ActionEditHelper2;
import com.fenvolia.taskerm.helper.ArgsEditHost;
import com.fenvolia.taskerm.helper.HelperActivityActionEdit;
import com.fenvolia.taskerm.helper.ResultActivityActionEdit;
import com.fenvolia.taskerm.helper.actions.IndexedHasArgs;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultPending;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Edits the arguments of one context (an event or a state) of a profile: a view per argument of
 * the context's spec, the definition's edit helper for its dialogs and checks, and on save the
 * arguments written back into the profile. Extras: "pid" the profile id, "code" the code of a new
 * context; subclasses say which context of the profile is edited.
 */
public abstract class ConditionEdit<C extends ArgHolder> extends Activity implements HasArgsEdit, ArgsEditHost {

    /** Runs the edit helper's subscriptions and dialogs for the lifetime of the screen. */
    public final ResultActivityActionEdit<Activity, C, Object, ConditionEdit<C>, ActionEditHelper2<C, ?, ?>> helper = new ResultActivityActionEdit<>(this);

    protected Profile profile;
    protected C context;
    private boolean isNew;
    private SpecBase spec;
    private ActionEditHelper2<C, ?, ?> editHelper;
    private LinearLayout argsLayout;
    private final List<EditText> editTexts = new ArrayList<>();
    private final List<CheckBox> checkBoxes = new ArrayList<>();
    private final List<TextView> labels = new ArrayList<>();
    private final List<View> argRows = new ArrayList<>();

    /** The context of the profile being edited, or null when there is none (a new one is made). */
    protected abstract C findContext(Profile profile, Intent intent);

    protected abstract C newContext(int code);

    protected abstract SpecBase getSpec(int code);

    protected abstract String getContextName(int code);

    /** The definition's edit helper for this screen, or null when the code has no definition. */
    protected abstract ActionEditHelper2<C, ?, ?> createHelper(int code);

    /** Puts a new context into the profile; false when the profile has no room for it. */
    protected abstract boolean addToProfile(Profile profile, C context);

    protected String getArgLabel(int argNo) {
        int labelRes = spec == null ? 0 : spec.getArgs().get(argNo).labelRes;
        return labelRes == 0 ? "" : getString(labelRes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_edit);
        argsLayout = findViewById(R.id.action_edit_args);
        ((Button) findViewById(R.id.action_edit_save)).setOnClickListener(v -> save());
        ((Button) findViewById(R.id.action_edit_cancel)).setOnClickListener(v -> cancel());

        Intent intent = getIntent();
        profile = ProjectData.get(this).getProfile(intent.getIntExtra("pid", -1));
        if (profile == null) {
            Toast.makeText(this, R.string.condition_edit_no_profile, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        context = findContext(profile, intent);
        isNew = context == null;
        if (isNew) context = newContext(intent.getIntExtra("code", -1));
        int code = context.getCode();
        spec = getSpec(code);
        setTitle(getContextName(code));
        editHelper = createHelper(code);
        buildArgViews();
        if (editHelper != null) {
            editHelper.onCreate();
            editHelper.configure(context, null);
            editHelper.configure(context);
        }
    }

    private int argCount() {
        return spec == null ? context.argCount() : spec.getArgCount();
    }

    private int argType(int argNo) {
        return spec == null ? HasArguments.ArgType.STRING : spec.getArgType(argNo);
    }

    private void buildArgViews() {
        argsLayout.removeAllViews();
        for (int i = 0; i < argCount(); i++) {
            final int argNo = i;
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.VERTICAL);
            TextView label = new TextView(this);
            EditText editText = null;
            CheckBox checkBox = null;
            if (argType(argNo) == HasArguments.ArgType.BOOL) {
                checkBox = new CheckBox(this);
                row.addView(checkBox);
            } else {
                row.addView(label);
                LinearLayout line = new LinearLayout(this);
                line.setOrientation(LinearLayout.HORIZONTAL);
                editText = new EditText(this);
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
            showArg(context, argNo);
            if (isNew && checkBox != null && editHelper != null) {
                Boolean checkedDefault = editHelper.getCheckedDefault(argNo);
                if (checkedDefault != null) checkBox.setChecked(checkedDefault);
            }
            if (checkBox != null) watchCheckBox(checkBox, argNo);
            updateArgDisplay(argNo);
        }
    }

    private void watchCheckBox(final CheckBox box, final int argNo) {
        box.setOnCheckedChangeListener((button, checked) -> {
            if (editHelper != null && !editHelper.onCheckChanged(argNo, checked)) {
                box.setOnCheckedChangeListener(null);
                box.setChecked(!checked);
                watchCheckBox(box, argNo);
            }
        });
    }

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
                else editHelper.edit(new IndexedHasArgs<>(argNo, context), helper);
            });
            line.addView(button);
        }
    }

    private void updateArgDisplay(int argNo) {
        if (argNo < 0 || argNo >= argRows.size()) return;
        String text = editHelper == null ? null : editHelper.getLabel(argNo);
        if (text == null) text = getArgLabel(argNo);
        if (spec != null && spec.getArgs().get(argNo).isMandatory()) text = text + " *";
        labels.get(argNo).setText(text);
        CheckBox checkBox = checkBoxes.get(argNo);
        if (checkBox != null) checkBox.setText(text);
        EditText editText = editTexts.get(argNo);
        if (editText != null && editHelper != null) editText.setHint(editHelper.getHint(argNo));
        boolean visible = true;
        if (editHelper != null) {
            Boolean helperVisible = editHelper.isArgVisible(argNo);
            visible = helperVisible != null ? helperVisible : !editHelper.isArgHidden(argNo);
        }
        argRows.get(argNo).setVisibility(visible ? View.VISIBLE : View.GONE);
        boolean enabled = editHelper == null || editHelper.isArgEnabled(argNo);
        if (editText != null) editText.setEnabled(enabled);
        if (checkBox != null) checkBox.setEnabled(enabled);
    }

    private void showArg(HasArguments args, int argNo) {
        int type = argType(argNo);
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

    private void storeArg(int argNo) {
        int type = argType(argNo);
        if (type == HasArguments.ArgType.BOOL) {
            CheckBox checkBox = checkBoxes.get(argNo);
            if (checkBox != null) context.setBooleanArg(argNo, checkBox.isChecked());
            return;
        }
        String text = getArgText(argNo);
        if (text == null) return;
        if (type == HasArguments.ArgType.INT) context.setIntArg(argNo, text);
        else if (type == HasArguments.ArgType.APP) context.setAppArg(argNo, text);
        else context.setStringArg(argNo, text);
    }

    private void save() {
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
        if (isNew && !addToProfile(profile, context)) {
            Toast.makeText(this, R.string.condition_edit_profile_full, Toast.LENGTH_LONG).show();
            return;
        }
        ProjectData.get(this).save(this);
        Intent result = new Intent();
        result.putExtra("pid", profile.getId());
        result.putExtra("code", context.getCode());
        setResult(RESULT_OK, result);
        finish();
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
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
            editHelper.onDestroy(context == null ? -1 : context.getCode());
        }
        helper.dispose2();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (helper.onActivityResult(requestCode, resultCode, data)) return;
        if (editHelper != null) editHelper.onActivityResultCode(requestCode, resultCode, data);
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

    @Override
    public String getSelectedText(int argNo) {
        return getArgText(argNo);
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
        for (int argNo : argNos) {
            if (argNo >= 0 && argNo < argRows.size()) showArg(context, argNo);
        }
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
