/*
 * Edits a navigation bar action by writing each candidate value straight into the secure setting
 * as a live preview. Edits to watched fields 0 to 2 rebuild the value from the input, with task
 * names resolved to task icons, and push it into a shared subject. Two debounced subscriptions act
 * on that subject. After 1 s of quiet, the first remembers the current setting once per burst and
 * writes the preview. After 4 s of quiet, the second writes the remembered value back. The value
 * read at configure time is written back on pause.
 */
package com.fenvolia.taskerm.action.input;

import android.app.Activity;

import com.fenvolia.taskerm.action.setting.SecureSettingAction;
import com.fenvolia.taskerm.action.setting.SecureSettingEdit;
import com.fenvolia.taskerm.dialog.BaseListDialog;
import com.fenvolia.taskerm.dialog.ConfirmResult;
import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.DialogResult;
import com.fenvolia.taskerm.dialog.DialogRunner;
import com.fenvolia.taskerm.genericaction.GenericActionActivitySelectFile;
import com.fenvolia.taskerm.helper.ArgValueSelector;
import com.fenvolia.taskerm.helper.HelperActivityActionEdit;
import com.fenvolia.taskerm.helper.actions.IndexedHasArgs;
import com.fenvolia.taskerm.keyboard.KeyCodes;
import com.fenvolia.taskerm.navigationbar.IconProvider;
import com.fenvolia.taskerm.navigationbar.NavigationBarTasks;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.securesettings.SecureSettingWrite;
import com.fenvolia.taskerm.securesettings.SecureSettingsHelper;
import com.fenvolia.taskerm.securesettings.SettingsKey;
import com.fenvolia.taskerm.util.Permissions;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.ResultSuccessWithPayload;
import com.fenvolia.taskerm.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.ProjectData;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Task;
import net.ixletro.android.taskerm.TaskerAction;
import net.ixletro.android.taskerm.TaskerDataRO;
import net.ixletro.android.taskerm.TaskerLog;
import net.ixletro.android.taskerm.ToastHelper;

public final class NavigationBarActionEdit extends SecureSettingEdit<NavigationBarInput> {
    /**
     * Created on first use. Both debounced subscriptions listen to this one subject, so a single
     * emission starts both the apply timer and the restore timer.
     */
    private final Lazy<PublishSubject<String>> changePublisher$delegate;
    /**
     * Ignores the edited text and rebuilds the whole value from the current input, because any of
     * the three watched fields can change the result.
     */
    private final Function1<String, Unit> onChange;
    /**
     * Replaced on every subscribeToChanges call. Disposing it cancels a pending delayed apply.
     */
    private Disposable changeSubscription;
    /**
     * Disposing it cancels a pending delayed restore.
     */
    private Disposable restoreSubscription;
    /**
     * The setting as it was before the first preview write of a burst. This is the value the 4 s
     * restore writes back.
     */
    private String lastValue;
    /**
     * True from a preview write until its restore. While it is true, later writes in the same
     * burst do not overwrite lastValue with a preview value.
     */
    private boolean valueApplied;
    /**
     * Read in configure and written back in onPause, so leaving the screen undoes any preview
     * still in place.
     */
    private String savedValue;
    private final Lazy<NavigationBarTasks> navigationBarTasks$delegate;
    private final Lazy<TaskerDataRO> taskerData$delegate;
    /**
     * Decides whether the next onResume publishes a value immediately. The constructor and each
     * button click set it, and every subscribeToChanges call clears it.
     */
    private boolean initialApply;

    private final PublishSubject<String> getChangePublisher() {
        return changePublisher$delegate.getValue();
    }

    private final NavigationBarTasks getNavigationBarTasks() {
        return navigationBarTasks$delegate.getValue();
    }

    public NavigationBarActionEdit(ActionEdit actionEdit, SecureSettingAction<NavigationBarInput> actionBase) {
        super(actionEdit, actionBase);
        this.changePublisher$delegate = LazyKt.lazy(PublishSubjectFactory.INSTANCE);
        this.onChange = new Function1<String, Unit>() {
            @Override
            public Unit invoke(String it) {
                NavigationBarActionEdit.this.publishValue(null);
                return Unit.INSTANCE;
            }
        };
        this.initialApply = true;
        this.navigationBarTasks$delegate = LazyKt.lazy(new NavigationBarTasksFactory(actionEdit));
        this.taskerData$delegate = LazyKt.lazy(new TaskerDataFactory(actionEdit));
    }

    /**
     * The provider turns the value built from the input into a write for the navigation bar
     * setting.
     */
    private final SecureSettingWrite getNavigationBarSetting() {
        return getSecureSettingsProvider().invoke(this.buildNavigationBarValue());
    }

    @Override
    public boolean hasButton(int index) {
        // Every argument index gets a selector button.
        return true;
    }

    @Override
    public void onButtonClicked(IndexedHasArgs<TaskerAction> args, HelperActivityActionEdit<?, ?, ?, ?, ?> helperActivityActionEdit, NavigationBarInput input) {
        // Makes the next onResume publish the current value right away instead of only
        // resubscribing.
        this.initialApply = true;
        String taskButtonLabel = ResourceStrings.getString(R.string.dt_task_button, this.getContext(), new Object[0]);
        String customButtonLabel = ResourceStrings.getString(R.string.dt_custom_button, this.getContext(), new Object[0]);
        // The first two entries carry localized labels and lead to further dialogs below. The
        // remaining fixed names are returned unchanged. The mapping function runs on a background
        // thread, which lets it block on the nested dialogs.
        ArgValueSelector.selectValue(this, Arrays.asList(new NavigationBarButton[]{new NavigationBarButton(taskButtonLabel), new NavigationBarButton(customButtonLabel), new NavigationBarButton("back"), new NavigationBarButton("home"), new NavigationBarButton("recent"), new NavigationBarButton("menu_ime"), new NavigationBarButton("space"), new NavigationBarButton("clipboard"), new NavigationBarButton("left"), new NavigationBarButton("right"), new NavigationBarButton("contextual"), new NavigationBarButton("pin")}), R.string.dt_navigation_bar_icon, args.getIndex(), helperActivityActionEdit, null, null, false, new Function1<String, Single<String>>() {
            @Override
            public Single<String> invoke(String it) {
                return RxHelper.getResultInBackground(new Function0<String>() {
                    @Override
                    public String invoke() {
                        // A custom button asks for a key name, then a file, and combines the icon
                        // read from that file with the key code. A cancelled step or an unreadable
                        // icon yields an empty string.
                        if (it.contains(customButtonLabel)) {
                            Activity activity = (Activity) getContext();
                            Collection<String> keyNames = KeyCodes.INSTANCE.getKeyMap().values();
                            List<String> keyNameList = new ArrayList<>(keyNames);
                            String resultKeyCode = (String) ((DialogResult) DialogRunner.dialogSingleChoice(new BaseListDialog(activity, R.string.dt_custom_button, keyNameList, false, null, null, null, null, null, null, null, null, null, null, null, null, 65528, null)).blockingGet()).getSelected();
                            if (resultKeyCode != null) {
                                // Reverse lookup from the chosen key name back to its key code.
                                Integer keyCode = KeyCodes.INSTANCE.getKeyMap().getKey(resultKeyCode);
                                if (keyCode != null) {
                                    int keyCodeValue = keyCode;
                                    Object selectFileResult = new GenericActionActivitySelectFile().run(getContext()).blockingGet();
                                    // Any result type other than a success with a payload is
                                    // treated as a cancel.
                                    ResultSuccessWithPayload result = !(selectFileResult instanceof ResultSuccessWithPayload) ? null : (ResultSuccessWithPayload) selectFileResult;
                                    if (result != null) {
                                        String icon = IconProvider.INSTANCE.getIconFromFile((String) result.getPayload());
                                        if (icon != null) {
                                            return new IconSpec(icon, keyCodeValue).toValue();
                                        }
                                        return "";
                                    }
                                    return "";
                                }
                                return "";
                            }
                            return "";
                        }
                        // The loop collects tasks in order; runCount is one more than the number
                        // already added. For example, after two tasks the prompt asks about
                        // clicking 3 times. A rejected task leaves runCount unchanged, so the same
                        // prompt is repeated, or the selection reopens for the first task. Any
                        // null along the chain ends the loop and keeps the tasks gathered so far.
                        if (it.contains(taskButtonLabel)) {
                            List<String> tasks = new ArrayList<>();
                            int runCount = 1;
                            // the first task is always asked for, further ones only after confirmation
                            while (runCount <= 1 || ((ConfirmResult) DialogHelper.confirm((Activity) getContext(), R.string.taskselect_title, "Select task to perform when clicking the icon " + runCount + " times?", 0, 8, null).blockingGet()).isConfirmed()) {
                                Single taskSelection = DialogHelper.selectTask((Activity) getContext(), ProjectData.get(getContext()), null, null, false, 28, null);
                                if (taskSelection == null) {
                                    break;
                                }
                                DialogResult taskResult = (DialogResult) taskSelection.blockingGet();
                                if (taskResult == null) {
                                    break;
                                }
                                Task task = (Task) taskResult.getSelected();
                                if (task == null) {
                                    break;
                                }
                                String taskName = task.getName();
                                if (taskName == null) {
                                    break;
                                }
                                TaskerDataRO taskerData = getTaskerData();
                                // Required because buildNavigationBarValue replaces each task name
                                // with that task's icon.
                                if (ResourceStrings.getTaskIcon(taskerData, taskName) == null) {
                                    StringUtils.toast("Please select an icon for the " + taskName + " task first", getContext());
                                    continue;
                                }
                                // The names are joined with this separator below, so a name
                                // containing it would make the joined value ambiguous.
                                if (taskName.contains("=:=")) {
                                    StringUtils.toast("Please select a task that doesn't have =:= in its name.", getContext());
                                    continue;
                                }
                                tasks.add(taskName);
                                ++runCount;
                            }

                            // If no task was chosen, the value is left empty.
                            if (tasks.isEmpty()) {
                                return "";
                            }

                            // For example, tasks A and B produce "A=:=B", which TaskButtonSpec
                            // converts to the stored value.
                            String joinedTasks = String.join("=:=", tasks);
                            return new TaskButtonSpec(joinedTasks).toValue();
                        }
                        // Built-in names such as "back" pass through as they are.
                        return it;
                    }
                });
            }
        }, null, 152, null);
    }

    @Override
    public boolean onPause() {
        super.onPause();
        // Disposing first stops any pending apply or restore from writing after the restore below.
        this.disposeSubscriptions();
        RxHelper.runInBackground(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                try {
                    // Restores the value read in configure, not lastValue. Failures are ignored.
                    String restoreValue = savedValue;
                    if (restoreValue != null) {
                        SecureSettingWrite navigationBarSetting = getSecureSettingsProvider().invoke(restoreValue);
                        if (navigationBarSetting != null) {
                            SecureSettingApplier.apply(navigationBarSetting, getContext());
                        }
                    }
                } catch (Exception ignored) {
                    // restoring the original value is best effort
                }
                return Unit.INSTANCE;
            }
        });
        // Returns false whatever the restore does.
        return false;
    }

    private final void disposeSubscriptions() {
        Disposable subscription = this.changeSubscription;
        if (subscription != null) {
            subscription.dispose();
        }

        subscription = this.restoreSubscription;
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Publishes immediately only after a button click or on the first resume after
        // construction.
        this.subscribeToChanges(this.initialApply);
    }

    @Override
    public void configure(TaskerAction configurable) {
        super.configure(configurable);
        // Configuring always resubscribes and republishes the current value.
        this.subscribeToChanges(true);
    }

    private final void publishValue(String newValue) {
        PublishSubject<String> changePublisher = this.getChangePublisher();
        String value = newValue;
        // A null argument means the value is rebuilt from the input. A null result is sent as ""
        // because RxJava subjects reject null items.
        if (value == null) {
            value = this.getNavigationBarSetting().getValue();
        }

        changePublisher.onNext(value == null ? "" : value);
    }

    private final String buildNavigationBarValue() {
        return this.getNavigationBarTasks().resolveTasks(this.getInput().getNavigationBarValue(), new Function1<String, String>() {
            @Override
            public String invoke(String it) {
                TaskerDataRO taskerData = NavigationBarActionEdit.this.getTaskerData();
                return ResourceStrings.getTaskIcon(taskerData, it);
            }
        });
    }

    // Applies each change shortly after it happens and restores the previous value once changes stop for a while.
    private final void subscribeToChanges(final boolean publish) {
        // Drops the previous pair first, so repeated calls from onResume and configure never stack
        // duplicate subscriptions.
        this.disposeSubscriptions();
        PublishSubject<String> changePublisher = this.getChangePublisher();
        Observable observable = RxHelper.observeInBackground(changePublisher);
        Observable subjectIn = RxHelper.subscribeInBackground(observable);
        // Only the last value of a burst is applied. For example, edits at 0, 0.5 and 1.2 s cause
        // a single write at about 2.2 s.
        this.changeSubscription = subjectIn.debounce(1000L, TimeUnit.MILLISECONDS).subscribe(new Consumer<String>() {
            @Override
            public void accept(String value) {
                try {
                    // The original setting is read only before the first write of a burst. Later
                    // writes would otherwise record a preview as the value to restore.
                    if (!valueApplied) {
                        // A write built from an empty value is used only as the key to read the
                        // current setting.
                        lastValue = SecureSettingsHelper.readValue(getContext(), (SettingsKey) getSecureSettingsProvider().invoke("")).blockingGet();
                    }

                    valueApplied = true;
                    SecureSettingWrite navigationBarSetting = getNavigationBarSetting();
                    navigationBarSetting.setValue(value);
                    SecureSettingApplier.apply(navigationBarSetting, getContext());
                    RxHelper.runOnUi(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            ToastHelper.show(getContext(), 0, R.string.dc_navigation_bar_auto_testing, 3);
                            return Unit.INSTANCE;
                        }
                    });
                } catch (Exception e) {
                    TaskerLog.error("NavigationBar", "Could not apply setting: " + e);
                }
            }
        });
        Observable restoreSubjectIn = subjectIn;
        // This subscription listens to the same stream with a longer quiet period. For a last edit
        // at 0 s, the preview is applied at 1 s and reverted at 4 s.
        this.restoreSubscription = restoreSubjectIn.debounce(4L, TimeUnit.SECONDS).subscribe(new Consumer<String>() {
            @Override
            public void accept(String value) {
                try {
                    String restoreValue = lastValue;
                    if (restoreValue != null) {
                        SecureSettingWrite navigationBarSetting = getSecureSettingsProvider().invoke(restoreValue);
                        if (navigationBarSetting != null) {
                            SecureSettingApplier.apply(navigationBarSetting, getContext());
                        }
                    }

                    // Cleared so the next burst reads the setting afresh before writing.
                    valueApplied = false;
                } catch (Exception e) {
                    TaskerLog.error("NavigationBar", "Could not restore setting: " + e);
                }
            }
        });
        if (publish) {
            this.publishValue(null);
        }

        // Later resumes only resubscribe, until a button click sets the flag again.
        this.initialApply = false;
    }

    @Override
    public void configure(TaskerAction t, Integer version) {
        super.configure(t, version);
        // Blocks until the current setting is read, so savedValue is set before the first preview
        // can be written.
        this.savedValue = SecureSettingsHelper.readValue(this.getContext(), (SettingsKey) getSecureSettingsProvider().invoke("")).blockingGet();
        this.publishValue(null);
        // Warns the user when the permission check reports something missing, because previews and
        // restores depend on writing the setting.
        if (Permissions.Companion.check(Permissions.Companion, this.getContext(), 0, 2, null).isMissing()) {
            ToastHelper.show(this.getContext(), 1, R.string.dc_navigation_bar_warning, 1);
        }
    }

    public final TaskerDataRO getTaskerData() {
        return taskerData$delegate.getValue();
    }

    @Override
    public Map<Integer, Function1<String, Unit>> getWatcherMap() {
        // Fields 0, 1 and 2 share one callback, and any of them triggers a full rebuild and
        // republish.
        Map<Integer, Function1<String, Unit>> listeners = new LinkedHashMap<>();
        listeners.put(0, this.onChange);
        listeners.put(1, this.onChange);
        listeners.put(2, this.onChange);
        return listeners;
    }
}
