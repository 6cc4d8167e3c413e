/*
 * Handles a key-press launch: the intent's selector category is looked up with KeyTaskFinder and
 * the matching task is started through ExecuteService, after which the activity finishes. A
 * KeyTask with one task name runs at once. A KeyTask with several names opens a click window: each
 * delivered intent pushes the KeyTask into a per-activity PublishSubject, and when the stream ends
 * the number of collected clicks picks which name runs. The category, subject and click stream are
 * built lazily once per activity, and the window's subscription lives in disposable until
 * onDestroy disposes it.
 */
package com.fenvolia.taskerm.navigationbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.taskerm.rx.RxHelper;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import net.ixletro.android.taskerm.ExecuteService;
import net.ixletro.android.taskerm.TaskerLog;

public final class ActivityReceiveKey extends Activity {
    /**
     * Subscription of the open multi-click window; non-null means later intents join that window
     * instead of opening a new one.
     */
    private Disposable disposable;

    /**
     * Created on first call and then shared by every click of this activity, so all pushes reach
     * the one collector.
     */
    private PublishSubject<KeyTask> getPublisher() {
        Lazy lazy = this.publisher$delegate;
        KProperty kProperty = properties[1];
        return (PublishSubject) lazy.getValue();
    }

    /**
     * Read from the launching intent on first use only; later intents delivered to the same
     * instance reuse this cached value.
     */
    private String getCategory() {
        Lazy lazy = this.category$delegate;
        KProperty kProperty = properties[0];
        return (String) lazy.getValue();
    }

    /**
     * Built once from the publisher, so the single toList subscription sees every click pushed
     * after it subscribes.
     */
    private final Observable<KeyTask> getClickListener() {
        Lazy lazy = this.clickListener$delegate;
        KProperty kProperty = properties[2];
        return (Observable) lazy.getValue();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        executeTaskFromIntent();
    }

    /**
     * Both a fresh launch and a later intent come here, so each delivery counts as one press of
     * the key.
     */
    private final void executeTaskFromIntent() {
        RxHelper.runInBackground(new TaskRunner());
    }

    private final void logStatus(String message) {
        // The category is appended so log lines from different keys can be told apart; it prints
        // as "null" when the selector had none.
        TaskerLog.log("KEYTASKS", message + ": from category " + getCategory());
    }

    private final void finishWithMessage(String message) {
        logStatus(message);
        finish();
    }

    // Collects the clicks that arrive close together and runs the task matching the click count
    private final Disposable handleMultiClick() {
        // toList emits only once the click stream completes, so the handler gets every click of
        // the window in a single list.
        Single<List<KeyTask>> list = getClickListener().toList();
        Intrinsics.checkExpressionValueIsNotNull(list, "clickListener.toList()");
        return RxHelper.subscribeWithErrorHandler(list, (Context) this, new MultiClickHandler());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        executeTaskFromIntent();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops a pending window from calling finish or runTask on an activity that is
        // already gone.
        Disposable disposable2 = this.disposable;
        if (disposable2 != null) {
            disposable2.dispose();
        }
        this.disposable = null;
        super.onDestroy();
    }

    // Reads the first category of the intent's selector
    private final class CategoryLoader extends Lambda<String> implements Function0<String> {
        CategoryLoader() {
            super(0);
        }

        @Override
        public String invoke() {
            return loadCategory();
        }

        /**
         * Returns null when there is no intent, no selector or no category set; with several
         * categories the set's iteration order decides which one is used.
         */
        public final String loadCategory() {
            Intent intent = ActivityReceiveKey.this.getIntent();
            if (intent != null) {
                Intent selector = intent.getSelector();
                if (selector != null) {
                    Set<String> categories = selector.getCategories();
                    if (categories != null) {
                        return CollectionsKt.firstOrNull(categories);
                    }
                }
            }
            return null;
        }
    }

    /**
     * Supplies the click stream for the lazy delegate, passing the publisher to
     * RxHelper.completeWhenIdle with 500 ms so a pause in clicks can end the window.
     */
    private final class ClickListenerFactory extends Lambda<Observable<KeyTask>> implements Function0<Observable<KeyTask>> {
        ClickListenerFactory() {
            super(0);
        }

        @Override
        public Observable<KeyTask> invoke() {
            return createClickListener();
        }

        public final Observable<KeyTask> createClickListener() {
            PublishSubject<KeyTask> subject = getPublisher();
            Intrinsics.checkExpressionValueIsNotNull(subject, "publisher");
            return RxHelper.completeWhenIdle(subject, 500L, TimeUnit.MILLISECONDS);
        }
    }

    private final class TaskRunner extends Lambda<Unit> implements Function0<Unit> {
        TaskRunner() {
            super(0);
        }

        @Override
        public Unit invoke() {
            execute();
            return Unit.INSTANCE;
        }

        /**
         * Checks run in order (no KeyTask, null names, empty names) and each ends the activity
         * with its own log message before any task is run.
         */
        public final void execute() {
            KeyTask keyTask = new KeyTaskFinder((Context) ActivityReceiveKey.this).find(getCategory());
            if (keyTask == null) {
                finishWithMessage("Not found executing task");
                return;
            }
            String[] taskNames = keyTask.getTaskNames();
            if (taskNames == null) {
                finishWithMessage("task names to execute is null. Can't execute");
                return;
            }
            if (taskNames.length == 0) {
                finishWithMessage("No task names to execute");
                return;
            }
            // Several task names mean one task per click count
            if (taskNames.length > 1) {
                // The collector must subscribe before onNext, because a PublishSubject drops items
                // sent while it has no subscriber; the activity stays open so more clicks can
                // arrive.
                if (disposable == null) {
                    disposable = handleMultiClick();
                }
                getPublisher().onNext(keyTask);
                return;
            }
            String taskName = ArraysKt.firstOrNull(taskNames);
            if (taskName == null) {
                finishWithMessage("No first task name to execute");
                return;
            }
            logStatus("Executing task " + taskName);
            ExecuteService.runTask((Context) ActivityReceiveKey.this, taskName);
            ActivityReceiveKey.this.finish();
        }
    }

    private final class MultiClickHandler extends Lambda<Unit> implements Function1<List<KeyTask>, Unit> {
        MultiClickHandler() {
            super(1);
        }

        @Override
        public Unit invoke(List<KeyTask> list) {
            handleClicks(list);
            return Unit.INSTANCE;
        }

        /**
         * The list size is the click count; the first KeyTask's names are used for every click,
         * and the finally block ends the activity on every path, including the early returns.
         */
        public final void handleClicks(List<KeyTask> list) {
            try {
                int size = list.size();
                Intrinsics.checkExpressionValueIsNotNull(list, "it");
                KeyTask keyTask = CollectionsKt.firstOrNull(list);
                if (keyTask == null) {
                    logStatus("No task for multi-click (" + size + ")");
                    return;
                }
                String[] taskNames = keyTask.getTaskNames();
                if (taskNames == null) {
                    finishWithMessage("task names for multi-click (" + size + ") to execute is null. Can't execute");
                    return;
                }
                if (taskNames.length == 0) {
                    logStatus("No task names for multi-click (" + size + ")");
                    return;
                }
                // Click count n picks name n-1; counts beyond the array fall back to the last
                // name. With names A, B, C: two clicks run B, five clicks run C.
                String taskName = ArraysKt.getOrNull(taskNames, size - 1);
                if (taskName == null) {
                    taskName = ArraysKt.last(taskNames);
                }
                logStatus("Executing task for multi-click (" + size + ") " + taskName);
                ExecuteService.runTask((Context) ActivityReceiveKey.this, taskName);
            } finally {
                ActivityReceiveKey.this.finish();
            }
        }
    }

    /**
     * Each delegate is created with the activity object, before onCreate, but computes its value
     * only on first access.
     */
    private final Lazy category$delegate = LazyKt.lazy(new CategoryLoader());

    private final Lazy publisher$delegate = LazyKt.lazy(ClickSubjectFactory.INSTANCE);

    private final Lazy clickListener$delegate = LazyKt.lazy(new ClickListenerFactory());
    private static final KProperty[] properties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ActivityReceiveKey.class), "category", "getCategory()Ljava/lang/String;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ActivityReceiveKey.class), "publisher", "getPublisher()Lio/reactivex/subjects/PublishSubject;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ActivityReceiveKey.class), "clickListener", "getClickListener()Lio/reactivex/Observable;"))};
}
