/*
 * Application subclass that starts app-wide services when the process starts and holds shared
 * objects for the rest of the app. onCreate stores the static context and installs a global RxJava
 * error handler. It then starts a license status check, forces the clipboard manager and system
 * locale, subscribes to the cached init task and queues option setup in the background. Most
 * accessors read Kotlin lazy delegates, so each object is built on its first request and reused
 * afterward. The companion's timing helpers log how long a block took under the tag TimeTaken.
 */
package com.fenvolia.taskerm.util;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import androidx.startup.AppInitializer;

import com.fenvolia.taskerm.licensing.TaskerLicenseChecker;
import com.fenvolia.taskerm.notification.NotificationOtherAppHandler;
import com.fenvolia.taskerm.profile.ProfileVariable;
import com.fenvolia.taskerm.dialog.DialogRunner;
import com.fenvolia.taskerm.rx.NamedThreadFactory;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.screencapture.ScreenRecorder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.danlew.android.joda.JodaTimeInitializer;
import net.ixletro.android.taskerm.IconUtils;
import net.ixletro.android.taskerm.Kid;
import net.ixletro.android.taskerm.LocaleUtils;
import net.ixletro.android.taskerm.ProjectData;
import net.ixletro.android.taskerm.ProjectEntity;
import net.ixletro.android.taskerm.ProjectTask;
import net.ixletro.android.taskerm.RootAccess;
import net.ixletro.android.taskerm.TaskerLog;
import net.ixletro.android.taskerm.TaskerUtil;
import net.ixletro.android.taskerm.ThemeUtils;

public class TaskerApp extends Application {
    /**
     * Assigned only in onCreate, so getAppContext returns null before the Application has been
     * created.
     */
    private static Context appContext;

    // Metadata of the lazily initialized properties, indexed by the getters below
    static final KProperty[] delegatedProperties = {
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TaskerApp.class), "targetApi", "getTargetApi()I")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TaskerApp.class), "systemLocale",
                    "getSystemLocale()Ljava/util/Locale;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TaskerApp.class), "defaultStatusBarIcon",
                    "getDefaultStatusBarIcon()I")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TaskerApp.class), "screenCapturer",
                    "getScreenCapturer()Lcom/fenvolia/taskerm/screencapture/ScreenCapturer;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TaskerApp.class), "licenceChecker",
                    "getLicenceChecker()Lcom/fenvolia/taskerm/licensing/LicenseCheckerTasker;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TaskerApp.class), "clipboardManager",
                    "getClipboardManager()Landroid/content/ClipboardManager;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TaskerApp.class), "executeThreadPool",
                    "getExecuteThreadPool()Ljava/util/concurrent/ExecutorService;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TaskerApp.class), "executeThread",
                    "getExecuteThread()Lio/reactivex/Scheduler;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TaskerApp.class), "notificationOtherAppHandler",
                    "getNotificationOtherAppHandler()Lcom/fenvolia/taskerm/notification/NotificationOtherAppHandler;"))};
    public static final Companion Companion = new Companion(null);

    public static final Context getAppContext() {
        return appContext;
    }

    /**
     * Target SDK from the application info. 35 is returned only when getApplicationInfo yields
     * null.
     */
    private final Lazy<Integer> targetApi = LazyKt.lazy(new Function0<Integer>() {
        @Override
        public final Integer invoke() {
            ApplicationInfo applicationInfo = getApplicationInfo();
            return applicationInfo != null ? applicationInfo.targetSdkVersion : 35;
        }
    });
    private final Lazy<Locale> systemLocale = LazyKt.lazy(new Function0<Locale>() {
        @Override
        public final Locale invoke() {
            Locale locale;
            Configuration configuration;
            Resources resources = getResources();
            // Uses the locale of the current resource configuration. If the resources, the
            // configuration or the LocaleUtils result is null, it falls back to
            // Locale.getDefault(). Because the value is lazy, the first locale read is kept even
            // if the configuration changes later.
            return (resources == null || (configuration = resources.getConfiguration()) == null || (locale = LocaleUtils.getLocale(configuration)) == null) ? Locale.getDefault() : locale;
        }
    });
    private final Lazy<Integer> defaultStatusBarIcon = LazyKt.lazy(new Function0<Integer>() {
        @Override
        public final Integer invoke() {
            // With a custom icon, the IconUtils status bar icon is used. Otherwise this is the
            // resource the current theme gives for the iconTaskerHome attribute.
            return ContextUtils.hasCustomIcon(TaskerApp.this) ? IconUtils.getStatusBarIcon(TaskerApp.this) : ThemeUtils.getAttrResource(TaskerApp.this, net.ixletro.android.taskerm.R.attr.iconTaskerHome);
        }
    });
    private final Lazy<ScreenRecorder> screenCapturer = LazyKt.lazy(new Function0<ScreenRecorder>() {
        @Override
        public final ScreenRecorder invoke() {
            return new ScreenRecorder(TaskerApp.this);
        }
    });
    /**
     * onCreate calls this getter, so the checker is built during startup rather than on some later
     * first use.
     */
    private final Lazy<TaskerLicenseChecker> licenceChecker = LazyKt.lazy(new Function0<TaskerLicenseChecker>() {
        @Override
        public final TaskerLicenseChecker invoke() {
            return new TaskerLicenseChecker(TaskerApp.this, "YOUR_LICENSE_PUBLIC_KEY");
        }
    });
    /**
     * The init work is wrapped as a Completable and cached. The body runs on the first
     * subscription only, and later subscribers get the stored completion or error without running
     * it again.
     */
    private final Completable initTask = RxHelper.toCompletable((Function0<kotlin.Unit>) new Function0<kotlin.Unit>() {
        @Override
        public final kotlin.Unit invoke() {
            run();
            return kotlin.Unit.INSTANCE;
        }

        public final void run() {
            // Root access statics are registered first and timed under "initContextStatics",
            // before any kid-specific work starts.
            TaskerApp.Companion.timed("initContextStatics", new ContextStaticsInit());
            if (Kid.isKidApp(TaskerApp.this)) {
                TaskerLog.log(getLogTag(), "I am kid and will init importable variables");
                // Logs whether the key "kidinitexportedimportables" is already marked done. This
                // is the same key passed to runOnce below.
                TaskerLog.log(getLogTag(), "Is already done: " + DialogRunner.isDone(TaskerApp.this, (LiteralTextSource) StringUtils.asLiteral("kidinitexportedimportables"), null, 2, null));
                DialogRunner.runOnce(TaskerApp.this, "kidinitexportedimportables", new KidImporter());
            }
        }

        private final class ContextStaticsInit extends Lambda<kotlin.Unit> implements Function0<kotlin.Unit> {
            ContextStaticsInit() {
                super(0);
            }

            @Override
            public final kotlin.Unit invoke() {
                registerContext();
                return kotlin.Unit.INSTANCE;
            }

            public final void registerContext() {
                RootAccess.initStatics(TaskerApp.this, "TaskerApp");
            }

        }

        private final class KidImporter extends Lambda<kotlin.Unit> implements Function0<kotlin.Unit> {
            KidImporter() {
                super(0);
            }

            @Override
            public final kotlin.Unit invoke() {
                importVariables();
                return kotlin.Unit.INSTANCE;
            }

            public final void importVariables() {
                TaskerLog.log(getLogTag(), "Initing importable variables...");
                // Works on project 0 only. Each null check throws if the project or the data is
                // missing, and the cast throws if the project is not a ProjectTask.
                final ProjectData data = ProjectData.getInstance(TaskerApp.this);
                ProjectEntity entity = data.getProject(0);
                Intrinsics.checkExpressionValueIsNotNull(entity, "project");
                ProjectTask project = (ProjectTask) entity;
                Intrinsics.checkExpressionValueIsNotNull(data, "data");
                List<ProfileVariable> variables = ResourceStrings.getImportables(project, data);
                ProfileNameSelector profileNameSelector = ProfileNameSelector.INSTANCE;
                StringBuilder append = new StringBuilder().append("Found these variables: ");
                final List<ProfileVariable> lst = variables;
                // A limit of -1 means no limit, so every variable is listed and the "..." marker
                // never appears. For example, two variables give "%A:5, %B:x".
                String join = CollectionsKt.joinToString(lst, ", ", "", "", -1, "...", VariableDescriber.INSTANCE);
                TaskerLog.log(getLogTag(), append.append(join).toString());
                // Each variable gets its effective value written back, so one with no value set
                // takes its default. A variable whose effective value is null is left unchanged.
                for (ProfileVariable profileVariable : lst) {
                    String value = ProfileNameSelector.INSTANCE.selectName(profileVariable);
                    if (value != null) {
                        profileVariable.setValue(value);
                    }
                }
            }
        }
    }).cache();
    private final Lazy<ClipboardManager> clipboardManager = LazyKt.lazy(new Function0<ClipboardManager>() {
        @Override
        public final ClipboardManager invoke() {
            // Logs the name of the thread that first asked for the clipboard manager.
            Log.d(getLogTag(), "getClipText: trying with rx from TaskerApp: " + Thread.currentThread().getName());
            return RxHelper.toSingle(new Function0<ClipboardManager>() {
                @Override
                public final ClipboardManager invoke() {
                    return (ClipboardManager) TaskerApp.this.getSystemService("clipboard");
                }
            }).cache().blockingGet();

        }
    });
    private final Lazy<ExecutorService> executeThreadPool = LazyKt.lazy(new Function0<ExecutorService>() {
        @Override
        public final ExecutorService invoke() {
            // Fixed pool sized by DialogVisibilityKt.getThreadCount. Its threads come from a
            // NamedThreadFactory labelled "Execute".
            return Executors.newFixedThreadPool(DialogVisibilityKt.getThreadCount(TaskerApp.this), new NamedThreadFactory("Execute", null, 2, null));
        }
    });
    private final Lazy<Scheduler> executeThread = LazyKt.lazy(new Function0<Scheduler>() {
        @Override
        public final Scheduler invoke() {
            // This Scheduler runs on the same pool, so Rx work scheduled here shares those threads
            // with tasks sent straight to getExecuteThreadPool.
            return Schedulers.from(getExecuteThreadPool());
        }
    });
    /**
     * Taken when the object is constructed, unlike the lazy fields around it.
     */
    private final Scheduler ioScheduler = Schedulers.io();

    private final Logger2 serviceStartTimer = Lazies.create("ServiceStart");
    private final Lazy<NotificationOtherAppHandler> notificationOtherAppHandler = LazyKt.lazy(new Function0<NotificationOtherAppHandler>() {
        @Override
        public final NotificationOtherAppHandler invoke() {
            return new NotificationOtherAppHandler(TaskerApp.this);
        }
    });

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Context getAppContext() {
            return TaskerApp.getAppContext();
        }

        /**
         * Writes a start line, runs the block on the calling thread, then writes the elapsed
         * milliseconds. For example, a start at 1000 and an end at 1250 log "tag - 250". The start
         * line goes to TaskerLog only when it is enabled and to Logcat otherwise, while the end
         * line always goes to TaskerLog. If the block throws, no end line is written.
         */
        public final <T> T timed(String str, Function0<? extends T> function0) {
            Intrinsics.checkParameterIsNotNull(str, "tag");
            Intrinsics.checkParameterIsNotNull(function0, "block");
            long currentTimeMillis = System.currentTimeMillis();
            String str2 = str + " - started";
            if (TaskerLog.isEnabled()) {
                TaskerLog.log("TimeTaken", str2);
            } else {
                Log.d("TimeTaken", str2);
            }
            T invoke = function0.invoke();
            logElapsed(currentTimeMillis, str);
            return invoke;
        }

        /**
         * start must be a System.currentTimeMillis reading, because the logged figure is the
         * wall-clock difference in milliseconds.
         */
        public final void logElapsed(long j, String str) {
            Intrinsics.checkParameterIsNotNull(str, "tag");
            TaskerLog.log("TimeTaken", str + " - " + (System.currentTimeMillis() - j));
        }

        /**
         * Adapts a Runnable to timed by running it inside a Unit-returning block.
         */
        public final void timedRun(String str, final Runnable runnable) {
            Intrinsics.checkParameterIsNotNull(str, "tag");
            Intrinsics.checkParameterIsNotNull(runnable, "runnable");
            timed(str, new Function0<kotlin.Unit>() {
                @Override
                public final kotlin.Unit invoke() {
                    invokeRunnable();
                    return kotlin.Unit.INSTANCE;
                }

                public final void invokeRunnable() {
                    runnable.run();
                }
            });
        }
    }

    /**
     * Static forwarders to the companion, so Java callers can write TaskerApp.timed(...).
     */
    public static final <T> T timed(String tag, Function0<? extends T> block) {
        return Companion.timed(tag, block);
    }

    public static final void logElapsed(long start, String tag) {
        Companion.logElapsed(start, tag);
    }

    public static final void timedRun(String tag, Runnable runnable) {
        Companion.timedRun(tag, runnable);
    }

    public final int getTargetApi() {
        Lazy lazy = this.targetApi;
        KProperty kProperty = delegatedProperties[0];
        return ((Integer)lazy.getValue());
    }

    public final Locale getSystemLocale() {
        Lazy lazy = this.systemLocale;
        KProperty kProperty = delegatedProperties[1];
        return (Locale)lazy.getValue();
    }

    public final int getDefaultStatusBarIcon() {
        Lazy lazy = this.defaultStatusBarIcon;
        KProperty kProperty = delegatedProperties[2];
        return ((Integer)lazy.getValue());
    }

    public final ScreenRecorder getScreenCapturer() {
        Lazy lazy = this.screenCapturer;
        KProperty kProperty = delegatedProperties[3];
        return (ScreenRecorder)lazy.getValue();
    }

    public final String getLogTag() {
        return "TaskerApp";
    }

    public final TaskerLicenseChecker getLicenceChecker() {
        Lazy lazy = this.licenceChecker;
        KProperty kProperty = delegatedProperties[4];
        return (TaskerLicenseChecker)lazy.getValue();
    }

    /**
     * Returns the same cached Completable that onCreate subscribes to, so a caller can wait for
     * startup init without running it twice.
     */
    public final Completable getInitTask() {
        return this.initTask;
    }

    public final ClipboardManager getClipboardManager() {
        Lazy lazy = this.clipboardManager;
        KProperty kProperty = delegatedProperties[5];
        return (ClipboardManager)lazy.getValue();
    }

    public final ExecutorService getExecuteThreadPool() {
        Lazy lazy = this.executeThreadPool;
        KProperty kProperty = delegatedProperties[6];
        return (ExecutorService)lazy.getValue();
    }

    public final Scheduler getExecuteThread() {
        Lazy lazy = this.executeThread;
        KProperty kProperty = delegatedProperties[7];
        return (Scheduler)lazy.getValue();
    }

    public final Scheduler getIoScheduler() {
        return this.ioScheduler;
    }

    public final Logger2 getServiceStartTimer() {
        return this.serviceStartTimer;
    }

    public final NotificationOtherAppHandler getNotificationOtherAppHandler() {
        Lazy lazy = this.notificationOtherAppHandler;
        KProperty kProperty = delegatedProperties[8];
        return (NotificationOtherAppHandler)lazy.getValue();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set straight after super.onCreate, before any later step that might call getAppContext.
        appContext = (Context) this;
        // Receives RxJava errors that no subscriber handled. ErrorReporter sees each one first,
        // and the error is logged as unhandled only when it returns false.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public final void accept(Throwable r) {
                handleError(r);
            }

            public final void handleError(Throwable th) {
                Intrinsics.checkParameterIsNotNull(th, "it");
                if (!ErrorReporter.handle(th, TaskerApp.this)) {
                    TaskerLog.logError(getLogTag(), "Unhandled RXJava error", th);
                }
            }
        });
        TaskerUtil.initialize((Context) this);
        // The status request is observed in the background, and LicenseResultLogger only logs its
        // result.
        Single observeInBackground = RxHelper.observeInBackground(TaskerLicenseChecker.getStatus(getLicenceChecker(), false, false, false, 6, null));
        Intrinsics.checkExpressionValueIsNotNull(observeInBackground, "licenceChecker.getStatus…AL).observeInBackground()");
        Single single = observeInBackground;
        RxHelper.subscribeSingle(single, (Context) this, (Function1) LicenseResultLogger.INSTANCE);
        // Calling these getters forces both lazies during startup. The clipboard call blocks
        // onCreate until the system service is returned.
        getClipboardManager();
        getSystemLocale();
        Completable h1 = this.initTask;
        Intrinsics.checkExpressionValueIsNotNull(h1, "init");
        // This subscription starts the cached init task. StartupCompleteLogger writes the banner
        // once the task completes.
        RxHelper.subscribeCompletable(h1, (Context) this, (Function0) new StartupCompleteLogger());
        RxHelper.runInBackground((Function0) new StartupAction());
        // Joda time data is set up through androidx startup only in kid builds.
        if (Kid.isKidBuild()) {
            AppInitializer.getInstance(this).initializeComponent(JodaTimeInitializer.class);
        }
    }

    private final class StartupAction extends Lambda<kotlin.Unit> implements Function0<kotlin.Unit> {
        StartupAction() {
            super(0);
        }

        @Override
        public final kotlin.Unit invoke() {
            run();
            return kotlin.Unit.INSTANCE;
        }

        public final void run() {
            ViewOption.Companion.initOptions(TaskerApp.this);
            ViewOption.Companion.loadOptions(TaskerApp.this);
            // View options are set up, loaded and then refreshed in that order, and MiscUtils.init
            // runs after them.
            ViewOption.Companion.refreshOptions(TaskerApp.this);
            MiscUtils.init();
        }
    }

    private final class StartupCompleteLogger extends Lambda<kotlin.Unit> implements Function0<kotlin.Unit> {
        StartupCompleteLogger() {
            super(0);
        }

        @Override
        public final kotlin.Unit invoke() {
            run();
            return kotlin.Unit.INSTANCE;
        }

        public final void run() {
            TaskerLog.log(getLogTag(), "------------------ TASKERAPP ASYNC STARTUP COMPLETE -----------------");
        }
    }

}
