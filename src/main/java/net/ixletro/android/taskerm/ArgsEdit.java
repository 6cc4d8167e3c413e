/*
 * Subclasses supply the spec, resultHelper, saveEdited and cancel, and call buildArgViews after
 * onCreate, since onCreate sets the layout that holds the argument rows. For each argument, lists
 * indexed by argument number hold its label, text field, check box and row, with null where that
 * kind has none, and choices holds spinners by number. Saving runs the edit helper's validation,
 * then the check of mandatory visible fields, then the helper's onSave hook, then storeArg for
 * every argument and saveEdited. Lifecycle calls go to both resultHelper and the edit helper. An
 * activity result reaches the edit helper only when resultHelper does not take it.
 */
package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.Intent;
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

import com.fenvolia.taskerm.helper.ActionEditHelper2;
import com.fenvolia.taskerm.helper.ArgsEditHost;
import com.fenvolia.taskerm.helper.HelperActivityActionEdit;
import com.fenvolia.taskerm.helper.ResultActivityActionEdit;
import com.fenvolia.taskerm.helper.actions.IndexedHasArgs;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultPending;
import com.fenvolia.taskerm.util.StringUtils;
import com.fenvolia.taskerm.util.ThrowableExtensionsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * What the action, event and state editors share: a view per argument of the spec (a check box for
 * an on/off argument, a choice of the constants for an argument in enumArgs, a text field for the
 * others; each tagged "arg" and its number), the edit helper's buttons, labels, checks and
 * lifecycle, and the arguments read from and written to the views.
 */
public abstract class ArgsEdit<T extends HasArgs> extends Activity implements HasArgsEdit, ArgsEditHost {

    /**
     * May be null. Then the argument count comes from the edited item, every type reads as STRING,
     * labels are empty and no argument is mandatory.
     */
    protected BaseSpec spec;
    private LinearLayout argsLayout;
    /**
     * Filled in argument order by buildArgViews, so the list index is the argument number.
     */
    private final List<EditText> editTexts = new ArrayList<>();
    private final List<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * Holds spinners only for arguments listed in enumArgs.
     */
    private final Map<Integer, Spinner> choices = new HashMap<>();
    /** The enum class that each such argument is read as. */
    protected final Map<Integer, Class<?>> enumArgs = new HashMap<>();
    private final List<TextView> labels = new ArrayList<>();
    private final List<View> argRows = new ArrayList<>();
    /** What is edited and its edit helper (null when it has none), from buildArgViews on. */
    private T edited;
    /**
     * Set by buildArgViews before the rows are built, so addArgButtons and the display updates in
     * the loop already see it.
     */
    private ActionEditHelper2<T, ?, ?> editHelper;

    /** Where the edit helper subscribes its dialogs; it also takes the results of activities it starts. */
    protected abstract ResultActivityActionEdit<?, ?, ?, ?, ?> resultHelper();

    /** Hands on what was saved and closes the screen; the arguments are already stored. */
    protected abstract void saveEdited();

    /**
     * Called by the cancel button, and by back when the edit helper does not consume it.
     */
    protected abstract void cancel();

    /**
     * Returns an empty string when there is no spec or the argument has no label resource (0).
     */
    protected String getArgLabel(int argNo) {
        int labelRes = spec == null ? 0 : spec.getArgs().get(argNo).labelRes;
        return labelRes == 0 ? "" : getString(labelRes);
    }

    /**
     * The buttons are wired here, but save does nothing until buildArgViews has set the edited
     * item.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_edit);
        argsLayout = findViewById(R.id.action_edit_args);
        ((Button) findViewById(R.id.action_edit_save)).setOnClickListener(v -> save());
        ((Button) findViewById(R.id.action_edit_cancel)).setOnClickListener(v -> cancel());
    }

    /**
     * With no spec this reads the edited item, so buildArgViews must have stored it first.
     */
    protected int argCount() {
        return spec == null ? edited.argCount() : spec.getArgCount();
    }

    private int argType(int argNo) {
        return spec == null ? HasArguments.ArgType.STRING : spec.getArgType(argNo);
    }

    /** Builds a view per argument of edited, then lets its edit helper set itself up on it. */
    protected void buildArgViews(T edited, ActionEditHelper2<T, ?, ?> editHelper, boolean isNew) {
        this.edited = edited;
        this.editHelper = editHelper;
        // Only the views are removed here. The index lists below grow with each row added.
        argsLayout.removeAllViews();
        for (int i = 0; i < argCount(); i++) {
            final int argNo = i;
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.VERTICAL);
            TextView label = new TextView(this);
            EditText editText = null;
            CheckBox checkBox = null;
            // A choice wins over the BOOL type: an argument listed in enumArgs gets a spinner even
            // when its type is BOOL.
            if (enumArgs.containsKey(argNo)) {
                row.addView(label);
                List<String> names = new ArrayList<>();
                // Constants are listed in declaration order, so spinner position equals ordinal.
                // showArg, storeArg and getSelectedText depend on that.
                for (Object constant : enumArgs.get(argNo).getEnumConstants()) names.add(StringUtils.toReadableName(((Enum<?>) constant).name()));
                Spinner spinner = new Spinner(this);
                spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
                spinner.setTag("arg" + argNo);
                choices.put(argNo, spinner);
                row.addView(spinner);
            } else if (argType(argNo) == HasArguments.ArgType.BOOL) {
                // A check box carries its own label text (see updateArgDisplay), so the label
                // TextView is not added to this row.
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
                // Weight 1 lets the field take the width that the helper's buttons leave.
                line.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                addArgButtons(line, argNo, editText);
                row.addView(line);
            }
            // Null is added for views this kind lacks, so every list stays aligned by argument
            // number.
            labels.add(label);
            editTexts.add(editText);
            checkBoxes.add(checkBox);
            argRows.add(row);
            argsLayout.addView(row);
            // The stored value is shown first. For a new item, the helper's default then replaces
            // it on the check box.
            showArg(edited, argNo);
            if (isNew && checkBox != null && editHelper != null) {
                Boolean checkedDefault = editHelper.getCheckedDefault(argNo);
                if (checkedDefault != null) checkBox.setChecked(checkedDefault);
            }
            // The watcher is attached only after the value and the default are set, so those
            // changes never reach onCheckChanged.
            if (checkBox != null) watchCheckBox(checkBox, argNo);
            updateArgDisplay(argNo);
        }
        // The helper is started only once every row exists, so it can reach any argument's view.
        if (editHelper != null) {
            editHelper.onCreate();
            editHelper.configure(edited, null);
            editHelper.configure(edited);
        }
    }

    /** The edit helper may refuse a change of a check box; the box then goes back. */
    private void watchCheckBox(final CheckBox box, final int argNo) {
        // The listener is removed before the box is set back, so the reversal does not call
        // onCheckChanged again and loop. It is attached again afterwards.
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
        // With no edit helper, a text field gets no buttons.
        if (editHelper == null) return;
        final HelperActivityActionEdit.TextAction textAction = editHelper.getEditTextAction(argNo, editText);
        if (textAction != null) {
            Button button = new Button(this);
            button.setText(textAction.getLabel());
            button.setOnClickListener(v -> textAction.getOnClick().invoke());
            line.addView(button);
        }
        final Function0<Unit> argAction = editHelper.getAction(argNo);
        // The "..." button appears when the helper has its own action for the argument or the
        // argument has sub-arguments. A click runs the action if there is one, and otherwise opens
        // the helper's editor for this argument.
        if (argAction != null || editHelper.hasArgs(argNo)) {
            Button button = new Button(this);
            button.setText(R.string.action_edit_more);
            button.setOnClickListener(v -> {
                if (argAction != null) argAction.invoke();
                else editHelper.edit(new IndexedHasArgs<>(argNo, edited), resultHelper());
            });
            line.addView(button);
        }
    }

    /** Label, hint, visibility and enabled state of an argument as the spec and the edit helper give them. */
    protected void updateArgDisplay(int argNo) {
        // Argument numbers that have no row are ignored.
        if (argNo < 0 || argNo >= argRows.size()) return;
        // The helper's label wins over the spec's label. A mandatory argument gets " *", so a
        // label "Package" shows as "Package *".
        String text = editHelper == null ? null : editHelper.getLabel(argNo);
        if (text == null) text = getArgLabel(argNo);
        if (spec != null && spec.getArgs().get(argNo).isMandatory()) text = text + " *";
        labels.get(argNo).setText(text);
        CheckBox checkBox = checkBoxes.get(argNo);
        if (checkBox != null) checkBox.setText(text);
        EditText editText = editTexts.get(argNo);
        if (editText != null && editHelper != null) editText.setHint(editHelper.getHint(argNo));
        updateArgVisibility(argNo);
        // Enabled unless the helper says otherwise. Only text fields and check boxes are switched,
        // not spinners.
        boolean enabled = editHelper == null || editHelper.isArgEnabled(argNo);
        if (editText != null) editText.setEnabled(enabled);
        if (checkBox != null) checkBox.setEnabled(enabled);
    }

    protected void updateArgVisibility(int argNo) {
        if (argNo < 0 || argNo >= argRows.size()) return;
        boolean visible = true;
        if (editHelper != null) {
            Boolean helperVisible = editHelper.isArgVisible(argNo);
            // A non-null answer from isArgVisible decides. Otherwise the row shows unless
            // isArgHidden is true. GONE also frees the row's space.
            visible = helperVisible != null ? helperVisible : !editHelper.isArgHidden(argNo);
        }
        argRows.get(argNo).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Shows the value of argument argNo of args in its view. */
    protected void showArg(HasArguments args, int argNo) {
        int type = argType(argNo);
        Spinner spinner = choices.get(argNo);
        if (spinner != null) {
            // The stored value is matched to a constant of the argument's enum class. If nothing
            // matches, the first entry is selected.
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
            // A variable integer shows its variable name, and any other integer shows its number.
            text = intArg.isVariable() ? intArg.getVariable() : String.valueOf(intArg.getValue());
        } else if (type == HasArguments.ArgType.APP) {
            text = args.getAppArg(argNo).getValue();
        } else {
            text = args.getStringArg(argNo).getValue();
        }
        // A null value shows as an empty field.
        editText.setText(text == null ? "" : text);
    }

    /** Writes the value in argument argNo's view into what is edited. */
    protected void storeArg(int argNo) {
        int type = argType(argNo);
        Spinner spinner = choices.get(argNo);
        if (spinner != null) {
            // As the executor reads it (fromKey): the constant's name in a text argument, else its number.
            if (type == HasArguments.ArgType.STRING) edited.setStringArg(argNo, getSelectedText(argNo));
            else edited.setIntArg(argNo, spinner.getSelectedItemPosition());
            return;
        }
        if (type == HasArguments.ArgType.BOOL) {
            CheckBox checkBox = checkBoxes.get(argNo);
            if (checkBox != null) edited.setBooleanArg(argNo, checkBox.isChecked());
            return;
        }
        // Null means the argument has no text field, so nothing is written.
        String text = getArgText(argNo);
        if (text == null) return;
        // The text is passed on as typed, and setIntArg turns it into the argument.
        if (type == HasArguments.ArgType.INT) edited.setIntArg(argNo, text);
        else if (type == HasArguments.ArgType.APP) edited.setAppArg(argNo, text);
        else edited.setStringArg(argNo, text);
    }

    private void save() {
        if (edited == null) return;
        if (editHelper != null) {
            // A failed validation shows its message and stops the save. Nothing is stored.
            SimpleResult result = editHelper.validate();
            // Permissions are being asked for: the user saves again once they are settled.
            if (result instanceof SimpleResultPending) return;
            if (!result.isSuccess()) {
                Toast.makeText(this, result.getErrorMessage(), Toast.LENGTH_LONG).show();
                return;
            }
        }
        for (int i = 0; i < argCount(); i++) {
            // Only visible mandatory arguments that have a text field are checked. Check boxes and
            // spinners give null text and pass. A field holding only spaces counts as empty.
            if (spec != null && spec.getArgs().get(i).isMandatory() && argRows.get(i).getVisibility() == View.VISIBLE) {
                String text = getArgText(i);
                if (text != null && text.trim().isEmpty()) {
                    Toast.makeText(this, getString(R.string.action_edit_missing_arg, labels.get(i).getText()), Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
        // When the helper's onSave returns true it handles the save itself, and no argument is
        // stored here.
        if (editHelper != null && editHelper.onSave()) return;
        // Every view is written into the edited item before saveEdited hands it on.
        for (int i = 0; i < argCount(); i++) storeArg(i);
        saveEdited();
    }

    @Override
    public void onBackPressed() {
        if (editHelper != null && editHelper.onBackPressed()) return;
        cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resultHelper resumes before the edit helper, and on pause the edit helper stops first.
        resultHelper().onResume();
        if (editHelper != null) editHelper.onResume();
    }

    @Override
    protected void onPause() {
        if (editHelper != null) editHelper.onPause();
        resultHelper().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (editHelper != null) {
            editHelper.resetChanges();
            // The edited code is passed on, or -1 when buildArgViews never ran.
            editHelper.onDestroy(edited == null ? -1 : edited.getCode());
        }
        resultHelper().dispose2();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An activity result that resultHelper handles is not given to the edit helper.
        if (resultHelper().onActivityResult(requestCode, resultCode, data)) return;
        if (editHelper != null) editHelper.onActivityResultCode(requestCode, resultCode, data);
    }

    /**
     * Returns null for numbers outside the list and for arguments that have no text field.
     */
    private EditText editText(int argNo) {
        return argNo >= 0 && argNo < editTexts.size() ? editTexts.get(argNo) : null;
    }

    /**
     * Returns null for numbers outside the list and for arguments that have no check box.
     */
    private CheckBox checkBox(int argNo) {
        return argNo >= 0 && argNo < checkBoxes.size() ? checkBoxes.get(argNo) : null;
    }

    /** Whether argument argNo has a view. */
    protected boolean hasArgView(int argNo) {
        return argNo >= 0 && argNo < argRows.size();
    }

    // HasArgsEdit

    @Override
    public String getArgText(int argNo) {
        // Null when the argument has no text field, for example a check box or a spinner.
        EditText editText = editText(argNo);
        return editText == null ? null : editText.getText().toString();
    }

    /** The name of the chosen constant for a choice, else the argument's text. */
    @Override
    public String getSelectedText(int argNo) {
        Spinner spinner = choices.get(argNo);
        if (spinner == null) return getArgText(argNo);
        // The spinner's position indexes the enum constants directly, because they were listed in
        // declaration order.
        return ((Enum<?>) enumArgs.get(argNo).getEnumConstants()[spinner.getSelectedItemPosition()]).name();
    }

    @Override
    public Boolean getBoolean(int argNo) {
        // Null when the argument has no check box.
        CheckBox checkBox = checkBox(argNo);
        return checkBox == null ? null : checkBox.isChecked();
    }

    @Override
    public Integer getInt(int argNo) {
        // Surrounding spaces are trimmed first. For example, " 12 " gives 12, while "abc" or an
        // empty field gives null.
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
        // Does nothing for an argument without a text field.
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
    public List<EditText> getEditTexts() {
        // The live list, including a null entry for each argument that has no text field.
        return editTexts;
    }

    // ArgsEditHost

    @Override
    public void addWatcher(int argNo, TextWatcher watcher) {
        // Does nothing for an argument without a text field, and the same holds for removeWatcher.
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
        // Posted to the UI thread, so a helper can call this from any thread. Each row shows the
        // value from args.
        runOnUiThread(() -> {
            for (int i = 0; i < argRows.size(); i++) showArg(args, i);
        });
    }
}
