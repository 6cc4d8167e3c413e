/*
 * Lets the user edit a profile's name and its profile variables, and changes the profile only when
 * Save is pressed. onCreate finds the profile in the shared ProjectData, copies its variables into
 * a working list and draws one row per variable. Adding a variable chains three steps: a name
 * dialog, a type list and a value picker. Picked values wait in pickedValues and are not written
 * into the variables, so Cancel leaves the profile as it was. save applies those values, replaces
 * the profile's variable list and saves the whole data.
 */
package net.ixletro.android.taskerm;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.helper.ProfileActivityViews;
import com.fenvolia.taskerm.profile.ProfileVariable;
import com.fenvolia.taskerm.profile.ProfileVariableList;
import com.fenvolia.taskerm.profile.ProfileVariableType;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function4;

/**
 * The properties of the profile given by the "pid" extra: its name and its profile variables.
 * A variable gets its name, its type, and its value from the type's picker; the profile's tasks
 * read the variables when they start.
 */
public class ProfileProperties extends Activity {
    public static final String EXTRA_PROFILE_ID = "pid";

    private ProjectScene profile;
    private ProfileActivityViews views;
    private LinearLayout variablesLayout;
    private final ProfileVariableList variables = new ProfileVariableList();
    /**
     * Keys are matched by reference, so two variables that are equal by equals still keep separate
     * pending values, one per row.
     */
    private final Map<ProfileVariable, String> pickedValues = new IdentityHashMap<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives -1, and getProfile returns null for an id with no profile, so the
        // activity closes before it touches any views.
        profile = ProjectData.get(this).getProfile(getIntent().getIntExtra(EXTRA_PROFILE_ID, -1));
        if (profile == null) {
            finish();
            return;
        }
        setTitle(R.string.profile_properties);
        setContentView(R.layout.profile_properties);
        views = new ProfileActivityViews(this);
        views.setTitle(profile.makeTitleText(this));
        views.getSubtitleView().setText(getString(R.string.word_task) + ": " + taskTitle(profile.getEnterTaskId()));
        views.getEditText().setText(profile.hasName() ? profile.getName() : "");
        // The profile's list may be null when it has no variables. The working list is a copy, so
        // rows added here reach the profile only when save replaces its list.
        if (profile.getProfileVariables() != null) variables.addAll(profile.getProfileVariables());
        variablesLayout = findViewById(R.id.profile_variables);
        showVariables();
        findViewById(R.id.profile_add_variable).setOnClickListener(v -> addVariable());
        findViewById(R.id.profile_properties_save).setOnClickListener(v -> save());
        findViewById(R.id.profile_properties_cancel).setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    private String taskTitle(int taskId) {
        Task task = ProjectData.get(this).getTask(taskId);
        return task == null ? "-" : task.getTitle();
    }

    private <T> void subscribe(Single<T> single, Consumer<T> onValue) {
        // Results are handled on the main thread because they update views. A failed Single is
        // only logged, so nothing is added.
        disposables.add(single.observeOn(AndroidSchedulers.mainThread()).subscribe(onValue, error -> TaskerLog.debug("ProfileProperties", "no value: " + error)));
    }

    /** Asks for the new variable's name (a local variable's), then its type. */
    private void addVariable() {
        subscribe(DialogHelper.showTextInput$default(this, R.string.profile_add_variable, R.string.profile_variable_name, "%", null, null, null, 0, null), name -> {
            name = name.trim();
            // The name must be valid and local; otherwise a toast shows and the type dialog never
            // opens.
            if (!ValueEvaluator.isValidName(name) || !ValueEvaluator.isLocal(name)) {
                Toast.makeText(this, getString(R.string.profile_variable_bad_name, name), Toast.LENGTH_LONG).show();
                return;
            }
            pickType(name);
        });
    }

    private void pickType(final String name) {
        final List<ProfileVariableType> types = ProfileVariableType.all();
        String[] labels = new String[types.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = types.get(i).getLabel(this);
        // labels was filled in the same order as types, so which, the clicked index, picks the
        // matching type. The variable joins the list only once askValue gets a value.
        new AlertDialog.Builder(this).setTitle(R.string.word_type).setItems(labels, (dialog, which) ->
                askValue(new ProfileVariable("profile", profile.getId(), name, name, null, "", types.get(which).getTypeId(), false, false, null, false, false))
        ).show();
    }

    /** The value through the type's picker, or typed in for a type without one. */
    private void askValue(final ProfileVariable variable) {
        Function4<Activity, ProfileVariable, Boolean, Long, Single<String>> getter = variable.getType().getValueGetter();
        Single<String> value = getter == null ? DialogHelper.pickValue(this, variable.getName()) : getter.invoke(this, variable, true, null);
        subscribe(value, picked -> {
            pickedValues.put(variable, picked);
            // Clicking an existing row calls askValue again with a variable that is already
            // listed, and this check keeps it from being added twice.
            if (!variables.contains(variable)) variables.add(variable);
            showVariables();
        });
    }

    private void showVariables() {
        // The rows are rebuilt from scratch, so they always follow the order of variables.
        variablesLayout.removeAllViews();
        for (final ProfileVariable variable : variables) {
            TextView row = new TextView(this);
            row.setPadding(8, 16, 8, 16);
            // A pending picked value is shown if there is one; otherwise the stored value is
            // shown, with null shown as empty.
            row.setText(variable.getName() + " (" + variable.getType().getLabel(this) + ") = " + (pickedValues.containsKey(variable) ? pickedValues.get(variable) : (variable.getValue() == null ? "" : variable.getValue())));
            row.setOnClickListener(v -> askValue(variable));
            variablesLayout.addView(row);
        }
    }

    private void save() {
        String name = views.getValue().trim();
        // A blank name is stored as null, which clears the profile's name.
        profile.setName(name.isEmpty() ? null : name);
        // Pending values are applied only here, for new and existing variables alike.
        for (Map.Entry<ProfileVariable, String> entry : pickedValues.entrySet()) entry.getKey().updateValue(entry.getValue());
        // An empty list is stored as null, the same state that onCreate checks for.
        profile.setProfileVariables(variables.isEmpty() ? null : new ProfileVariableList(variables));
        ProjectData.get(this).save(this);
        setResult(RESULT_OK);
        finish();
    }
}
