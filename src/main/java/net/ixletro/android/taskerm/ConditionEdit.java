package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.fenvolia.taskerm.helper.ActionEditHelper2;
import com.fenvolia.taskerm.helper.ResultActivityActionEdit;

/**
 * Edits the arguments of one context (an event or a state) of a profile: a view per argument of
 * the context's spec, the definition's edit helper for its dialogs and checks, and on save the
 * arguments written back into the profile. Extras: "pid" the profile id, "code" the code of a new
 * context; subclasses say which context of the profile is edited.
 */
public abstract class ConditionEdit<C extends ArgHolder> extends ArgsEdit<C> {

    /** Runs the edit helper's subscriptions and dialogs for the lifetime of the screen. */
    public final ResultActivityActionEdit<Activity, C, Object, ConditionEdit<C>, ActionEditHelper2<C, ?, ?>> helper = new ResultActivityActionEdit<>(this);

    protected Profile profile;
    protected C context;
    private boolean isNew;

    /** The context of the profile being edited, or null when there is none (a new one is made). */
    protected abstract C findContext(Profile profile, Intent intent);

    protected abstract C newContext(int code);

    protected abstract SpecBase getSpec(int code);

    protected abstract String getContextName(int code);

    /** The definition's edit helper for this screen, or null when the code has no definition. */
    protected abstract ActionEditHelper2<C, ?, ?> createHelper(int code);

    /** Puts a new context into the profile; false when the profile has no room for it. */
    protected abstract boolean addToProfile(Profile profile, C context);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        buildArgViews(context, createHelper(code), isNew);
    }

    @Override
    protected ResultActivityActionEdit<?, ?, ?, ?, ?> resultHelper() {
        return helper;
    }

    @Override
    protected void saveEdited() {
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

    @Override
    protected void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void setValues(int... argNos) {
        for (int argNo : argNos) {
            if (hasArgView(argNo)) showArg(context, argNo);
        }
    }
}
