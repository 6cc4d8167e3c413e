/*
 * Connects the edit screen of an ActionBase-backed action to the generic ActionEditHelper2 base.
 * The base's hooks (hasArgs, edit, getActionEntries, getWatcherMap, isArgEnabled, getHint) forward
 * to simpler overridable ones (hasButton, onButtonClicked, buildInputs, getArgActions,
 * isArgDisabled, getValueLabel), so subclasses override those instead. configure(configurable)
 * runs the base setup, then a root/ADB check and an info dialog. configure(configurable, dur)
 * passes a new action its setup name and adds per-field number watchers only once. Rx Singles are
 * subscribed through the screen's helper. ActionEditContract packs a task's labels, variables and
 * indexes into the intent that opens the edit screen, and small function objects format enums and
 * lists.
 */
package com.fenvolia.taskerm.helper.actions;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.activity.result.contract.ActivityResultContract;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import kotlin.Unit;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.action.ActionCatalogKt;
import com.fenvolia.taskerm.adb.AdbWifi;
import com.fenvolia.taskerm.coroutines.UtilCoroutinesKt;
import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.helper.ActionEditHelper2;
import com.fenvolia.taskerm.helper.HelperActivityActionEdit;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.StringUtils;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ActionEditNoResize;
import net.ixletro.android.taskerm.ActionSpecs;
import net.ixletro.android.taskerm.RootAccess;
import net.ixletro.android.taskerm.JavaVariables;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Task;
import net.ixletro.android.taskerm.TaskerAction;
import net.ixletro.android.taskerm.TipHelper;
import net.ixletro.android.taskerm.ValueEvaluator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base helper for {@link ActionEdit} screens of actions backed by an {@link ActionBase}.
 */
public abstract class ActionEditHelper<TInput> extends ActionEditHelper2<TaskerAction, TInput, ActionEdit> {
    public static final Companion Companion = new Companion();
    @NotNull
    private final ActionEdit actionEdit;
    @NotNull
    private final ActionBase<TInput, ?, ?> actionBase;
    /**
     * Set by the first configure(configurable, dur) and never cleared, so a later configure call
     * adds no second set of field watchers.
     */
    private boolean valueWatchersAdded;

    /**
     * Both references are passed to the base and also kept here with their concrete types for this
     * class's own calls.
     */
    public ActionEditHelper(ActionEdit actionEdit, ActionBase<TInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
        this.actionEdit = actionEdit;
        this.actionBase = actionBase;
    }

    @NotNull
    public final ActionEdit getActionEdit() {
        return this.actionEdit;
    }

    /**
     * Turns a suspending block into a Single run in the screen helper's coroutine context; pass
     * the result to subscribeWithActionEdit to get its value.
     */
    public final <T> Single<T> runCoroutine(@NotNull Function1<? super kotlin.coroutines.Continuation<? super T>, ? extends Object> block) {
        return UtilCoroutinesKt.singleFromBlock(block, actionEdit.helper.getCoroutineContext());
    }

    @NotNull
    @Override
    public String getSummary(@NotNull Resources resources, int actionCode, int resId) {
        return ActionSpecs.getLabel(resources, actionCode, resId);
    }

    @Override
    public <T> void subscribeWithHasHargsEdit(@NotNull Single<T> receiver, @Nullable Consumer<T> onSuccess) {
        subscribeWithActionEdit(receiver, onSuccess);
    }

    public final <T> void subscribeWithActionEdit(@NotNull Single<T> receiver, @Nullable Consumer<T> onSuccess) {
        actionEdit.helper.subscribe(receiver, onSuccess);
    }

    @Override
    public void configure(@NotNull TaskerAction configurable) {
        super.configure(configurable);
        checkRootOrAdb();
        showInfoDialog();
    }

    private void showInfoDialog() {
        // Actions that don't report supportsToggle get no dialog.
        if (!actionBase.supportsToggle()) {
            return;
        }
        subscribeWithHasHargsEdit(DialogHelper.showOkNeutral(actionEdit, R.string.pl_command, R.string.command_action_info, R.string.button_label_ok, R.string.learn_more, null, 0, 96, null), dialogResult -> {
            // Only the neutral "learn more" button opens the documentation page; OK just closes
            // the dialog.
            if (!dialogResult.isNeutral()) return;
            ContextUtils.openUrl(actionEdit, "https://docs.example/commandsystem.html", true, false, true, 4, null);
        });
    }

    private void checkRootOrAdb() {
        // The background check runs only when canRun returns false for the current input;
        // otherwise nothing happens.
        if (!actionBase.canRun(actionEdit, getInput())) {
            return;
        }
        // blockingGet waits for each answer, so the checks run through runInBackground rather than
        // on the calling thread.
        RxHelper.runInBackground(() -> {
            // Root is tried first; when it is available, ADB over Wi-Fi is never probed.
            if (RootAccess.canRoot(actionEdit).blockingGet()) {
                return Unit.INSTANCE;
            }
            if (new AdbWifi(actionEdit).checkAvailable().blockingGet()) {
                return Unit.INSTANCE;
            }
            // Reached only when neither root nor ADB over Wi-Fi is available; the dialog's result
            // is ignored (null consumer).
            subscribeWithActionEdit(DialogHelper.showNoRootOrAdb(actionEdit), null);
            return Unit.INSTANCE;
        });
    }

    /**
     * Sets an argument of the edited action.
     *
     * @param col index of the argument
     * @param o   new value; String, Boolean and Integer values are applied, anything else is ignored
     */
    public final void setActionValue(int col, final Object o) {
        // A null value, or a screen without an action, changes nothing and skips the screen
        // refresh below.
        if (o == null) return;
        TaskerAction action = actionEdit.getAction();
        if (action == null) return;

        // For example setActionValue(2, 5) calls setIntArg(2, 5); a Long matches no branch, so no
        // argument is set, but setValues(col) still runs.
        if (o instanceof String) {
            action.setStringArg(col, (String) o);
        } else if (o instanceof Boolean) {
            action.setBooleanArg(col, (Boolean) o);
        } else if (o instanceof Integer) {
            action.setIntArg(col, (Integer) o);
        }
        // The screen shows the new value, so that saving keeps it.
        actionEdit.setValues(col);
    }

    @NotNull
    public final String getResourceString(int resourceId) {
        Resources resources = actionEdit.getResources();
        // Uses this action's code, so the label is resolved the way getSummary resolves it for
        // this action.
        return getSummary(resources, actionBase.getCode(), resourceId);
    }

    /** The edited action's kind, as this helper was made for it. */
    public final ActionBase<TInput, ?, ?> getService() {
        return actionBase;
    }

    public final ActionEdit getActivity() {
        return actionEdit;
    }

    public final ActionEdit getContext() {
        return actionEdit;
    }

    /** The label of argument argNo as the action's spec names it. */
    public final String getArgTitle(int argNo) {
        // Follows the spec for this action's code to its argument list; an argNo outside that list
        // makes List.get throw IndexOutOfBoundsException.
        return getResourceString(ActionSpecs.get(actionBase.getCode()).getArgs().get(argNo).labelRes);
    }

    /** Shows again the label, hint, visibility and enabled state of these arguments. */
    public final void refreshArgs(int... argNos) {
        actionEdit.updateArgs(argNos);
    }

    /** The screen's current values as this action's input. */
    public final TInput getArgs() {
        return getInput();
    }

    public final void enableArgs(int... argNos) {
        // Does exactly what refreshArgs does.
        refreshArgs(argNos);
    }

    /** Shows textRes as a tip, once. */
    public final boolean showTip(int textRes) {
        // Returns whatever tip returns for the once-only flag.
        return tip(textRes, TipHelper.FLAG_ONCE);
    }

    // The hooks below are the names most edit helpers override; the base's own hooks call them.

    /** Whether argument argNo gets a button; a click runs onButtonClicked. */
    public boolean hasButton(int argNo) {
        // With the default false, edit always goes to the base's own handling.
        return false;
    }

    public void onButtonClicked(@NotNull IndexedHasArgs<TaskerAction> args, @NotNull HelperActivityActionEdit<?, ?, ?, ?, ?> helperActivityActionEdit, TInput input) {
        defaultButtonAction(args);
    }

    /** What a button does without a helper of its own: the action entry for that argument, if any. */
    public final void defaultButtonAction(@NotNull IndexedHasArgs<TaskerAction> args) {
        // Calls super.edit directly, not this class's edit, so hasButton is not asked again and a
        // button can't loop back into onButtonClicked.
        super.edit(args, actionEdit.helper, getInput());
    }

    @Override
    public boolean hasArgs(int um) {
        // An argument counts as editable if a subclass gives it a button, even when the base has
        // no entry for it.
        return hasButton(um) || super.hasArgs(um);
    }

    @Override
    public void edit(@NotNull IndexedHasArgs<TaskerAction> args, @NotNull HelperActivityActionEdit<?, ?, ?, ?, ?> helperActivityActionEdit, TInput input) {
        // The index in args picks the path: arguments with a button go to onButtonClicked, all
        // others to the base.
        if (hasButton(args.getIndex())) onButtonClicked(args, helperActivityActionEdit, input);
        else super.edit(args, helperActivityActionEdit, input);
    }

    /** The list picks per argument (the base's action entries). */
    protected ActionEntry[] buildInputs() {
        // The default null is returned unchanged by getActionEntries, so the base receives no
        // entries.
        return null;
    }

    @Override
    protected ActionEntry[] getActionEntries() {
        return buildInputs();
    }

    /** What to run when an argument's text changes (the base's watchers). */
    public Map<Integer, Function1<String, Unit>> getArgActions() {
        // The default null reaches the base unchanged through getWatcherMap.
        return null;
    }

    @Override
    public Map<Integer, Function1<String, Unit>> getWatcherMap() {
        return getArgActions();
    }

    public boolean isArgDisabled(int argNo) {
        return false;
    }

    @Override
    public boolean isArgEnabled(int argNo) {
        // Subclasses state the exception (disabled); every argument is enabled unless
        // isArgDisabled says otherwise.
        return !isArgDisabled(argNo);
    }

    /** A value's unit (e.g. "ms") is shown as the hint of its field. */
    @Override
    public String getHint(int argNo) {
        return getValueLabel(argNo);
    }

    /**
     * Besides the base's watchers, every field reports its changes to onArgValueChanged (with the
     * number it holds, -1 if none), and a new action (no position in its task) goes to
     * setFromConfigurable with what the search text it was picked by names (ActionCatalog's
     * getSetupName), if any.
     */
    @Override
    public void configure(@NotNull TaskerAction configurable, @Nullable Integer dur) {
        super.configure(configurable, dur);
        // A missing "actioncode" extra reads as -1, so this branch runs; createIntent also writes
        // a negative code through when it gets one. Unlike the watchers below, this runs on every
        // configure call.
        if (actionEdit.getIntent().getIntExtra("actioncode", -1) < 0) {
            setFromConfigurable(configurable, ActionCatalogKt.getSetupName(actionEdit, actionEdit.getIntent().getStringExtra("actionsearch"), configurable.getCode()));
        }
        // Must come after the setup above, so repeat calls still reach setFromConfigurable but
        // never add watchers twice.
        if (valueWatchersAdded) return;
        valueWatchersAdded = true;
        // Watcher i is added for edit text i, so the field index is used as the argument number.
        for (int i = 0; i < actionEdit.getEditTexts().size(); i++) {
            // A final copy is needed because the anonymous watcher captures it; the loop variable
            // keeps changing.
            final int argNo = i;
            actionEdit.addWatcher(argNo, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every edit; for example "250" gives 250, and when getInt yields
                    // null, -1 is passed instead.
                    Integer value = actionEdit.getInt(argNo);
                    onArgValueChanged(argNo, value == null ? -1 : value);
                }
            });
        }
    }

    /** subscribe(single, consumer = null) for Java callers: bit 0 of mask drops consumer. */
    public static <T> void subscribe$default(ActionEditHelper<?> helper, Single<T> single, Consumer<T> consumer, int mask, Object marker) {
        // For example mask 1 subscribes with a null consumer whatever consumer was given; mask 0
        // keeps it.
        helper.subscribeWithActionEdit(single, (mask & 1) != 0 ? null : consumer);
    }

    @NotNull
    public final String formatWithLabel(@NotNull Object receiver, int labelId) {
        // Example: if labelId's text is "a,b," and receiver is 5, the trailing comma is removed
        // and the result is "a,b,5"; an empty text becomes null, is dropped by listOfNotNull, and
        // gives just "5". A limit of -1 means nothing is truncated.
        String current = StringUtils.nullIfEmpty(getText(labelId));
        return CollectionsKt.joinToString(CollectionsKt.listOfNotNull(new String[]{current != null ? StringsKt.removeSuffix(current, (CharSequence) ",") : null, receiver.toString()}), ",", "", "", -1, "...", null);
    }

    /**
     * Builds the intent that opens {@link ActionEdit} for an action of a task.
     */
    public static final class ActionEditContract extends ActivityResultContract<ActionEditContract.ActionEditInput, Object> {

        @NotNull
        @Override
        public Intent createIntent(@NotNull Context context, @NotNull ActionEditInput input) {
            // Only an existing action (index >= 0) can switch the screen; a new action always
            // opens ActionEdit.
            boolean noResize = false;
            if (input.getActionCode() >= 0) {
                TaskerAction indexedAction = input.getMacro().getAction(input.getActionCode());
                // actions with code 129 are edited in the non-resizing screen
                if (indexedAction != null && indexedAction.getCode() == 129) {
                    noResize = true;
                }
            }
            Intent result = new Intent(context, noResize ? ActionEditNoResize.class : ActionEdit.class);
            // FLAG_ACTIVITY_CLEAR_TOP brings an edit screen already on the back stack to the front
            // instead of stacking another one above it.
            result.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            result.putExtra("raf", ActionEdit.ResultActionFlag.None.toString());
            result.putExtra("actioncode", input.getActionCode());
            result.putStringArrayListExtra("lbl", input.getMacro().getActionLabels());
            result.putExtra("noa", input.getMacro().getActionCount());
            // The "el" labels go into the intent only together with a shortcut; without one,
            // neither extra is set.
            if (input.getShortcut() != null) {
                result.putExtra("sc", input.getShortcut());
                result.putStringArrayListExtra("el", input.getExtraLabels());
            }
            ArrayList<String> valuableXInLI = new ArrayList<String>();
            input.getMacro().addDsnNames(valuableXInLI);
            result.putStringArrayListExtra("dsn", valuableXInLI);

            // The HashSet merges the task's variable names with the extra values, dropping
            // duplicates; iteration order is not kept.
            HashSet<String> allValues = new HashSet<>();
            input.getMacro().addVariableNames(context, false, allValues, true, false, true);
            if (input.getExtraValues() != null) {
                allValues.addAll(input.getExtraValues());
            }
            ValueEvaluator.putVariables(result, new ArrayList<>(allValues), allValues);
            result.putExtra("projectid", input.getProjectId());

            HashMap<String, String> hm = new HashMap<String, String>();
            // Names come from a map filled for this action index; the "jos" extra is left out when
            // toArray returns null.
            input.getMacro().addJavaObjectNames(context, input.getActionCode(), true, hm);
            String[] lVarNames = JavaVariables.toArray(hm);
            if (lVarNames != null) {
                result.putExtra("jos", lVarNames);
            }

            result.putExtra("tid", input.getMacro().getId());
            // For an existing action, "aci" holds the value of its first argument. If no action is
            // at that index, the intent is returned early without "actionindex" and
            // "actionsearch".
            if (input.getActionCode() >= 0) {
                TaskerAction indexedAction = input.getMacro().getAction(input.getActionCode());
                if (indexedAction == null) return result;
                result.putExtra("aci", indexedAction.getArg(0).getValue());
            }
            if (input.getActionIndex() != null) {
                result.putExtra("actionindex", input.getActionIndex().intValue());
            }
            if (input.getActionSearch() != null) {
                result.putExtra("actionsearch", input.getActionSearch());
            }
            return result;
        }

        @Override
        public Object parseResult(int resultCode, @Nullable Intent intent) {
            // The result code is ignored; the caller gets the returned intent as it is, null if
            // none came back.
            return intent;
        }

        /**
         * Read-only inputs for createIntent. A negative actionCode gets no task lookup there, and
         * the edit screen treats it as a new action.
         */
        public static final class ActionEditInput {
            @NotNull
            private final Task macro;
            private final int actionCode;
            @Nullable
            private final Integer actionIndex;
            @Nullable
            private final String actionSearch;
            @Nullable
            private final String shortcut;
            private final ArrayList<String> extraLabels;
            @Nullable
            private final List<String> extraValues;
            private final int projectId;

            public ActionEditInput(@NotNull Task macro, int actionCode, @Nullable Integer actionIndex, @Nullable String actionSearch, @Nullable String shortcut, ArrayList<String> extraLabels, @Nullable List<String> extraValues, int projectId) {
                this.macro = macro;
                this.actionCode = actionCode;
                this.actionIndex = actionIndex;
                this.actionSearch = actionSearch;
                this.shortcut = shortcut;
                this.extraLabels = extraLabels;
                this.extraValues = extraValues;
                this.projectId = projectId;
            }

            @NotNull
            public final Task getMacro() {
                return this.macro;
            }

            public final int getActionCode() {
                return this.actionCode;
            }

            @Nullable
            public final Integer getActionIndex() {
                return this.actionIndex;
            }

            @Nullable
            public final String getActionSearch() {
                return this.actionSearch;
            }

            @Nullable
            public final String getShortcut() {
                return this.shortcut;
            }

            public final ArrayList<String> getExtraLabels() {
                return this.extraLabels;
            }

            @Nullable
            public final List<String> getExtraValues() {
                return this.extraValues;
            }

            public final int getProjectId() {
                return this.projectId;
            }
        }
    }

    /**
     * A Function1 that accepts every enum value; invoke casts its argument to Enum, so any other
     * type throws ClassCastException.
     */
    public static final class EnumAlwaysValid extends Lambda implements Function1 {
        public static final EnumAlwaysValid INSTANCE = new EnumAlwaysValid();

        public EnumAlwaysValid() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            return isValid((Enum) o);
        }

        /**
         * Accepts every value.
         */
        public final boolean isValid(@NotNull Enum it) {
            return true;
        }
    }

    /**
     * Turns an enum constant's name into readable text with StringUtils.toReadableName; invoke
     * needs an Enum argument.
     */
    public static final class EnumLabelFormatter extends Lambda implements Function1 {
        public static final EnumLabelFormatter INSTANCE = new EnumLabelFormatter();

        public EnumLabelFormatter() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            return formatLabel((Enum) o);
        }

        @NotNull
        public final String formatLabel(@NotNull Enum it) {
            return StringUtils.toReadableName(it.name());
        }
    }

    /**
     * Also passes the enum constant's name through toReadableName; invoke casts its argument to
     * Enum.
     */
    public static final class EnumNameFormatter extends Lambda implements Function1 {

        public static final EnumNameFormatter INSTANCE = new EnumNameFormatter();

        public EnumNameFormatter() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            return formatName((Enum) o);
        }

        @NotNull
        public final String formatName(@NotNull Enum it) {
            return StringUtils.toReadableName(it.name());
        }
    }

    /**
     * Joins a List's elements with commas and no truncation, for example [1, 2] gives "1,2"; a
     * non-List input throws ClassCastException.
     */
    public static final class ListJoiner<T, R> implements Function<T, R> {
        public static final ListJoiner INSTANCE = new ListJoiner();

        @Override
        public final R apply(T t) {
            @NotNull List it = (List) t;
            return (R) CollectionsKt.joinToString(it, ",", "", "", -1, "...", null);
        }
    }

    /**
     * Formats any value as its toString. With withLabel set, it goes through formatWithLabel
     * instead; for example, label text "x," and value A give "x,A".
     */
    public static final class ActionEditEnumFormatter<T, R> implements Function<T, R> {
        final ActionEditHelper helper;
        final boolean withLabel;
        final int labelId;

        public ActionEditEnumFormatter(ActionEditHelper helper, boolean withLabel, int labelId) {
            this.helper = helper;
            this.withLabel = withLabel;
            this.labelId = labelId;
        }

        @Override
        public final R apply(T t) {
            @NotNull T it = t;
            if (!withLabel) return (R) it.toString();

            return (R) helper.formatWithLabel(it.toString(), labelId);
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }

    // What the widget editor starts from: a helper that edits a widget gives its definition and
    // the variables the widget can use; other helpers have none.
    public Object getDefinition() {
        return null;
    }

    public Object getAddStringVariables() {
        return null;
    }

    public Object getTaskVariables() {
        return null;
    }

    public Object getBooleanWithUnknown() {
        return null;
    }
}
