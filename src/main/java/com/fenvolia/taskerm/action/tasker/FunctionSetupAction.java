/*
 * Drives the edit screen for a function-call action. The user picks a function from a list and
 * answers one dialog for each of its inputs, and the answers become a call string written to arg
 * 1. A click on arg 1's button, and each load of a saved configuration, start this flow through
 * selectFunction, which runs on a background thread so that its dialogs can block until they are
 * answered. Changes to arg 1 refresh arg 0, whose disabled state depends on missing requirements.
 */
package com.fenvolia.taskerm.action.tasker;

import kotlin.Pair;

import com.fenvolia.taskerm.dialog.BaseListDialog;
import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.DialogItem;
import com.fenvolia.taskerm.dialog.DialogResult;
import com.fenvolia.taskerm.dialog.DialogRunner;
import com.fenvolia.taskerm.dialog.InputDialogResult;
import com.fenvolia.taskerm.function.FunctionBase;
import com.fenvolia.taskerm.function.FunctionInput;
import com.fenvolia.taskerm.helper.HelperActivityActionEdit;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;
import com.fenvolia.taskerm.helper.actions.IndexedHasArgs;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.AppBasic;
import com.fenvolia.taskerm.util.PropertyWithAnnotation;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.SdkVersion;
import com.fenvolia.taskerm.util.StringUtils;
import com.fenvolia.taskerm.sensormonitor.TaskerActionBaseApi;
import com.fenvolia.taskerm.util.TaskResult;

import io.reactivex.functions.Action;

import java.io.File;
import java.util.Collection;
import java.util.Comparator;
import java.util.Map;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerAction;

public final class FunctionSetupAction extends ActionEditHelper<FunctionsInput> {
    public FunctionSetupAction(ActionEdit actionEdit, FunctionSetupActionBase actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    public boolean hasButton(int argIndex) {
        // Only arg 1 gets a button.
        return ResourceStrings.isIn(argIndex, new Object[]{1});
    }

    // Default-argument variant: bit 0 of the mask drops the given function.
    public static void selectFunction$default(FunctionSetupAction functionSetupAction, FunctionBase functionBase, int mask, Object object) {
        // A mask of 1, as onButtonClicked passes, clears the function, so selectFunction opens the
        // function list.
        if ((mask & 1) != 0) {
            functionBase = null;
        }
        functionSetupAction.selectFunction(functionBase);
    }

    // Asks for a function if none is given, then for each of its inputs, and writes the resulting call to arg 1.
    public final void selectFunction(final FunctionBase<?, ?> functionInput) {
        // The work runs off the main thread because every dialog below is awaited with
        // blockingGet; any throwable, including the RuntimeExceptions raised for missing answers,
        // lands in the catch and leaves arg 1 unchanged.
        RxHelper.runInBackground(new kotlin.jvm.functions.Function0<kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke() {
                try {
                    FunctionBase<?, ?> functionBase = functionInput;
                    if (functionBase == null) {
                        // With no function given, all functions are listed by name; the chosen
                        // item's value becomes the function, and a null value ends the flow at the
                        // next check.
                        functionBase = (FunctionBase) ((DialogResult) DialogRunner.show(new BaseListDialog(getActionEdit(), R.string.pl_function,
                                FunctionBase.Companion.getAll(), true, (kotlin.jvm.functions.Function1) new kotlin.jvm.functions.Function1<FunctionBase<?, ?>, DialogItem>() {
                                    @Override
                                    public DialogItem invoke(FunctionBase<?, ?> it) {
                                        return new DialogItem(it.getName(getActionEdit()), null, false, 6, null);
                                    }
                                }, null, null, true, null, null, null, null, null, null, null, null, 65376,
                                null)).blockingGet()).getValue();
                    }
                    if (functionBase == null) {
                        return kotlin.Unit.INSTANCE;
                    }
                    int minApi = functionBase.getMinApi();
                    // When the SDK check blocks the function's minimum API, the min-API dialog is
                    // shown and awaited, and nothing is written.
                    if (SdkVersion.checks.isBlocked(minApi)) {
                        DialogHelper.showMinApiDialog(getActionEdit(), minApi).blockingGet();
                        return kotlin.Unit.INSTANCE;
                    }
                    // The call is the function's simple class name followed by its inputs in index
                    // order, joined by commas, each replaced by the user's answer; for a class Foo
                    // with two text inputs answered "a" and "b", arg 1 becomes "Foo(a,b)". The
                    // limit of -1 means no input is cut, so the "..." text never appears.
                    final StringBuilder sb = new StringBuilder(functionBase.getClass().getSimpleName()).append("(")
                            .append(kotlin.collections.CollectionsKt.joinToString((Iterable) kotlin.collections.CollectionsKt.sortedWith((Iterable) functionBase.getPropertiesAndAnnotations(),
                                    (Comparator) new FunctionInputIndexComparator()), (CharSequence) ",", "", "", -1, "...", (kotlin.jvm.functions.Function1) new kotlin.jvm.functions.Function1<PropertyWithAnnotation<FunctionInput>, CharSequence>() {
                                @Override
                                public CharSequence invoke(PropertyWithAnnotation<FunctionInput> it) {
                                    Class<?> type = it.getType();
                                    // The prompt is the input's explanation string, falling back
                                    // to the full class name of the input's type when the lookup
                                    // returns null.
                                    String stringResource = StringUtils.getStringResource(it.getInput().explanationResIdName(), getActionEdit(), new Object[0]);
                                    if (stringResource == null) {
                                        stringResource = it.getType().getName();
                                    }
                                    // The input's type picks the dialog: enums get a choice list,
                                    // AppBasic an app chooser, Boolean a yes/no question, Integer
                                    // or Long a text prompt, File a file picker, and any other
                                    // type a free-text prompt.
                                    if (type.isEnum()) {
                                        Object showEnumChoice = DialogRunner.showEnumChoice(getActionEdit(), stringResource, type).blockingGet();
                                        return (CharSequence) showEnumChoice;
                                    } else if (kotlin.jvm.internal.Intrinsics.areEqual(type, AppBasic.class)) {
                                        TaskResult<String, ?> blockingGet = (TaskResult<String, ?>) DialogHelper.chooseApp$default(getActionEdit(), null, null, false, null, 30, null).blockingGet();
                                        if (blockingGet != null) {
                                            String str = blockingGet.getValue();
                                            if (str != null) {
                                                return str;
                                            }
                                        }
                                        // A null chooser result or a null value aborts the whole
                                        // setup through this exception.
                                        throw new RuntimeException("No app selected");
                                    } else if (kotlin.jvm.internal.Intrinsics.areEqual(type, Boolean.class) || kotlin.jvm.internal.Intrinsics.areEqual(type, Boolean.TYPE)) {
                                        // The yes/no answer's value is written as text.
                                        return String.valueOf(DialogHelper.askYesNo$default(getActionEdit(), stringResource, null, 0, 8, null).blockingGet().getValue());
                                    } else if (kotlin.jvm.internal.Intrinsics.areEqual(type, Integer.TYPE) || kotlin.jvm.internal.Intrinsics.areEqual(type, Integer.class) || kotlin.jvm.internal.Intrinsics.areEqual(type, Long.class) || kotlin.jvm.internal.Intrinsics.areEqual(type, Long.TYPE)) {
                                        InputDialogResult answer = DialogHelper
                                                .askTextValue$default(getActionEdit(), stringResource, null, 0, true, null,
                                                        Integer.valueOf(4096), 0, null, null, 936, null)
                                                .blockingGet();
                                        if (answer != null) {
                                            String text = answer.getText();
                                            if (text != null) {
                                                return text;
                                            }
                                        }
                                        // A null dialog result or null text aborts the setup.
                                        throw new RuntimeException("No text entered");
                                    } else if (kotlin.jvm.internal.Intrinsics.areEqual(type, File.class)) {
                                        return (CharSequence) DialogRunner.showFilePicker(getActionEdit(), true).blockingGet();
                                    } else {
                                        // For any other type, a null text aborts the setup the
                                        // same way.
                                        String text2 = DialogHelper.askTextValue$default(getActionEdit(), "", null, 0, true, stringResource, null, 0, null, null, 968, null).blockingGet().getText();
                                        if (text2 == null) {
                                            throw new RuntimeException("No text entered");
                                        }
                                        return text2;
                                    }
                                }
                            })).append(")");
                    // Arg 1 is overwritten in one step, only after every input has an answer.
                    setActionValue(1, sb.toString());
                    Integer tipResId = functionBase.getTipResId();
                    // A function with a tip resource shows it after the value is set.
                    if (tipResId != null) {
                        int intValue = tipResId.intValue();
                        showTip(intValue);
                    }
                } catch (Throwable e2) {
                    RxHelper.handleError(getActionEdit(), e2);
                }
                return kotlin.Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onButtonClicked(IndexedHasArgs<TaskerAction> args, HelperActivityActionEdit<?, ?, ?, ?, ?> helperActivityActionEdit, FunctionsInput input) {
        // Always passes mask 1, so a click opens the function list instead of reusing the current
        // function.
        selectFunction$default(this, null, 1, null);
    }

    @Override
    public Map<Integer, kotlin.jvm.functions.Function1<String, kotlin.Unit>> getWatcherMap() {
        // Each change to arg 1 asks the edit screen to update arg 0.
        return kotlin.collections.MapsKt.mapOf(new Pair(Integer.valueOf(1), new kotlin.jvm.functions.Function1<String, kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke(String object) {
                handle(object);
                return kotlin.Unit.INSTANCE;
            }

            public final void handle(String it) {
                getActionEdit().updateArgs(new int[]{0});
            }
        }));
    }

    @Override
    public boolean isArgDisabled(int index) {
        // Only arg 0 can be disabled, and only when getMissingRequirements returns an empty
        // collection.
        if (index != 0) {
            return false;
        }
        return TaskerActionBaseApi.getMissingRequirements(getService(), getActionEdit()).size() == 0;
    }

    /**
     * After the base class loads the configuration, the function whose name matches prevName is
     * looked up among all functions, and the setup flow starts for it.
     */
    public void setFromConfigurable(TaskerAction configurable, String prevName) {
        super.setFromConfigurable(configurable, prevName);

        // Maps a function to its name from getName so that findByName can compare it with
        // prevName.
        class FunctionNameGetter implements kotlin.jvm.functions.Function1<FunctionBase<?, ?>, String> {
            @Override
            public String invoke(FunctionBase<?, ?> it) {
                return nameOf(it);
            }

            public final String nameOf(FunctionBase<?, ?> it) {
                return it.getName(getActionEdit());
            }
        }

        class FunctionSelectedHandler {
            public final void onFunctionSelected(final FunctionBase<?, ?> function) {
                // With no match, selectFunction gets null and opens the function list; a function
                // without inputs is also rebuilt at once, since no questions follow.
                if (function == null) {
                    selectFunction(function);
                } else if (function.getPropertiesAndAnnotations().isEmpty()) {
                    selectFunction(function);
                } else {
                    // When there are inputs to ask for, an OK dialog naming the function comes
                    // first, and doFinally starts selectFunction once that dialog's stream
                    // terminates or is disposed.
                    String name = function.getName(getActionEdit());
                    ActionEditHelper.subscribe$default(FunctionSetupAction.this, DialogHelper.showOkDialog$default(getActionEdit(), name, ResourceStrings.getString(R.string.setting_up_var, getActionEdit(), new Object[]{name}), null, null, 24, null)
                            .doFinally(new Action() {
                                @Override
                                public final void run() {
                                    selectFunction(function);
                                }
                            }), null, 1, null);
                }
            }
        }

        new FunctionSelectedHandler().onFunctionSelected((FunctionBase<?, ?>) ResourceStrings.findByName((Collection) FunctionBase.Companion.getAll(), prevName, new FunctionNameGetter()));
    }
}
