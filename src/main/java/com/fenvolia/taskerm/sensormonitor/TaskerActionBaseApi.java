package com.fenvolia.taskerm.sensormonitor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fenvolia.taskerm.inputoutput.VariableOutputList;
import com.fenvolia.taskerm.structuredoutput.StructureSpec;
import com.fenvolia.taskerm.structuredoutput.StructureType;
import com.fenvolia.taskerm.util.PermissionRequester;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function1;

import net.ixletro.android.taskerm.HasArgsEdit;
import net.ixletro.android.taskerm.ProjectData;
import net.ixletro.android.taskerm.BaseSpec;

/**
 * What actions, events and states share: the spec they are built from (and so their code), the
 * input object that their arguments fill, the helper for their edit screen, the permissions the
 * input needs and the variables they output.
 */
public abstract class TaskerActionBaseApi<TInput, THelperEdit, TEdit, TConfigurable, TSpec extends BaseSpec> {
    private final TSpec spec;

    public TaskerActionBaseApi(TSpec spec) {
        this.spec = spec;
    }

    public TSpec getSpec() {
        return spec;
    }

    public int getCode() {
        return spec.getCode();
    }

    protected String getHelpId() {
        return String.valueOf(getCode());
    }

    /** The app version that brought it in, or null. */
    public String getVersion() {
        return null;
    }

    /** The lowest Android API level it works on, or null for any. */
    public Integer getMinSdk() {
        return getMinVersionCode();
    }

    // The names that the actions' own classes give the members above; each leads to the member
    // that the runner and the edit screen call.
    public Integer getMinVersionCode() {
        return getMinVersion();
    }

    public Integer getMinVersion() {
        return null;
    }

    public Integer getActionCode() {
        return getCode();
    }

    public TInput createDefaultInput() {
        return createInput();
    }

    public TInput createDefaultArgs() {
        return createInput();
    }

    public Object getDefaultConfig() {
        return createInput();
    }

    public Object newInput() {
        return createInput();
    }

    public Object createInputObject() {
        return createInput();
    }

    @SuppressWarnings("unchecked")
    public Object createEdit(HasArgsEdit edit) {
        return createEdit((TEdit) edit);
    }

    public Object createEditHelper(HasArgsEdit edit) {
        return createEdit(edit);
    }

    public Object getEditHelper(HasArgsEdit edit) {
        return createEdit(edit);
    }

    /** A new input with the default values, for the arguments to fill. */
    public abstract TInput createInput();

    public TInput getInput() {
        return createInput();
    }

    public abstract THelperEdit createEdit(TEdit edit);

    /** Tells, for a code, whether the project data holds it in its set. */
    public abstract Function1 toggleFunction(ProjectData projectData);

    /** The Android permissions that running with this input needs, or null for none. */
    public String[] getRequiredPermissions(Context context, TInput input) {
        return null;
    }

    /** What the edit screen asks for: the same permissions as running needs. */
    public String[] getPermissions(Context context, TInput input) {
        return getRequiredPermissions(context, input);
    }

    /** Whether the edit screen's input may be saved; the base accepts any. */
    public boolean isValid(Context context, TInput input) {
        return true;
    }

    /** The variables known while editing, for checking values that use them; none in the base. */
    public Bundle getLocalVariables() {
        return null;
    }

    /** The code that the edit screen's summaries are looked up by: the spec's own code. */
    public int getState() {
        return getCode();
    }

    /** Whether the argument with this code takes several values. */
    public boolean isMultiSelect(int code) {
        return false;
    }

    /** The string resource explaining the argument with this code, or null for none. */
    public Integer getIntValue(int code) {
        return null;
    }

    /** A page with more about the argument with this code, or null. */
    public String getLearnMoreUrl(int code) {
        return null;
    }

    /** Whether the argument with this code can be used with the permissions the app holds. */
    public boolean checkIntent(int code) {
        return true;
    }

    /** Debug settings for the edit screen; off in the base. */
    public boolean isDebug() {
        return false;
    }

    public boolean isDebugWithPrefs() {
        return false;
    }

    public boolean canRunWith(Context context, PermissionRequester requester, TInput input) {
        String[] required = getRequiredPermissions(context, input);
        return required == null || new PermissionRequester(context, requester.getRequestCode(), required).isAllGranted();
    }

    /** The permissions that running with a new input needs and that the app doesn't hold yet. */
    public static <I> List<String> getMissingRequirements(TaskerActionBaseApi<I, ?, ?, ?, ?> api, Context context) {
        List<String> missing = new ArrayList<>();
        String[] required = api.getRequiredPermissions(context, api.createInput());
        if (required != null) for (String permission : required) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
        }
        return missing;
    }

    /** Which inputs give structured output, and the variables that it goes to; null for none. */
    public StructureSpec<TInput> getStructureSpec() {
        return null;
    }

    /** Auto for a variable of the structure spec when values are read as structure, otherwise none. */
    public StructureType getStructureType(boolean structured, String name) {
        StructureSpec<TInput> structureSpec = getStructureSpec();
        if (!structured || structureSpec == null) return null;
        return Arrays.asList(structureSpec.getVarsToStructure()).contains(name.replaceFirst("^%", "")) ? StructureType.Auto : null;
    }

    /** The variable that an output of this name is stored in, e.g. "file_name" goes to %file_name. */
    public String getOutputVariableName(String name) {
        return name.startsWith("%") ? name : "%" + name;
    }

    /** Adds the variables that running with this input sets; the base sets none. */
    public void addOutputs(Context context, TInput input, VariableOutputList outputs) {
    }
    /** How outputs are stored: outputAsGlobal tells, for an input, whether they go to global variables. */
    public static final class StructureOutputSettings<TInput> {
        private final Function1<TInput, Boolean> outputAsGlobal;

        public StructureOutputSettings(Function1<TInput, Boolean> outputAsGlobal) {
            this.outputAsGlobal = outputAsGlobal;
        }

        public Function1<TInput, Boolean> getOutputAsGlobal() {
            return outputAsGlobal;
        }
    }

    /** Null: outputs go to local variables. */
    public StructureOutputSettings<TInput> getStructureOutputSettings() {
        return null;
    }
}
