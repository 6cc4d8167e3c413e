/*
 * Supports an accessibility service: it owns a named handler thread, an event subject built
 * through a holder, fingerprint gesture registration and event filtering. Window events sent to
 * the subject go through RxHelper.debounceByKey with a 300 ms window keyed by event type. They are
 * delivered on the handler thread, logged, and sent as ordered broadcasts built by
 * WindowEventInfo.toIntent. initialize must be called to register the fingerprint callback.
 * dispose closes the handler thread, destroys the scenes that need the service, and then runs
 * ServiceHelper's dispose.
 */
package com.fenvolia.taskerm.helper;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.FingerprintGestureController;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.fenvolia.taskerm.event.hardware.FingerprintGestureEvents;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.settings.AppSettingsKt;
import com.fenvolia.taskerm.util.Logger2;
import com.fenvolia.taskerm.util.Lazies;
import com.fenvolia.taskerm.util.Schedulable;
import com.fenvolia.taskerm.util.SdkVersion;
import com.fenvolia.taskerm.util.ValueHolder;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.ixletro.android.taskerm.MyAccessibilityService;
import net.ixletro.android.taskerm.Scene;
import net.ixletro.android.taskerm.SceneManager;
import net.ixletro.android.taskerm.TaskerLog;

public final class AccessibilityServiceHelper extends ServiceHelper<MyAccessibilityService> {
    /**
     * Static entry point that forwards to the shared GestureSupport instance.
     */
    @TargetApi(30)
    public static final boolean hasSystemAction(AccessibilityService accessibilityService, int actionId) {
        return gestureSupport.hasSystemAction(accessibilityService, actionId);
    }

    /**
     * Created by Lazies.handlerThread under the name Accessibility. Its Handler runs the
     * fingerprint callbacks, it is passed as the Schedulable for event delivery, and dispose
     * closes it.
     */
    private final Logger2 handlerThread = Lazies.handlerThread("Accessibility");
    /**
     * Filled through Lazies.holder from SubjectFactory, which also sets up the broadcasting
     * subscription when it runs.
     */
    private final ValueHolder<PublishSubject<WindowEventInfo>> eventSubject;

    public AccessibilityServiceHelper(MyAccessibilityService myAccessibilityService) {
        // MyAccessibilityService.TAG becomes the tag that ServiceHelper receives, and it is then
        // asserted non-null.
        super(myAccessibilityService, MyAccessibilityService.TAG);
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(myAccessibilityService, "service");
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(MyAccessibilityService.TAG, "MyAccessibilityService.TAG");
        this.eventSubject = Lazies.holder(new SubjectFactory());
    }

    /**
     * Carries one window event. Only type, package and class have getters, and the string extras
     * and full-screen flag are read only by toIntent.
     */
    public static final class WindowEventInfo {
        private int eventType;
        private Boolean fullScreen;
        private CharSequence packageName;
        private CharSequence className;
        private String[] stringExtras;

        public final int getEventType() {
            return this.eventType;
        }

        public final CharSequence getPackageName() {
            return this.packageName;
        }

        public final CharSequence getClassName() {
            return this.className;
        }

        public final Intent toIntent() {
            // Only event type 32 produces an intent. Every other type returns null.
            if (this.eventType != 32) {
                return null;
            }
            // Packs the string extras, the full-screen flag, the package and the class under the
            // keys strgns, fscr, pkg and cls.
            Intent intent = new Intent("net.ixletro.android.tasker.NWINNY");
            intent.putExtra("strgns", this.stringExtras);
            intent.putExtra("fscr", (Serializable) this.fullScreen);
            intent.putExtra("pkg", this.packageName);
            intent.putExtra("cls", this.className);
            return intent;
        }
    }

    // Groups window events by type over 300 ms and broadcasts them on the handler thread
    final class SubjectFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        SubjectFactory() {
            super(0);
        }

        /**
         * Builds the subject, wires its keyed 300 ms stream to a broadcast on the handler thread,
         * and passes the subscription to track. The subject itself is returned, so callers send
         * events into the raw subject, not into the filtered stream.
         */
        public final PublishSubject<WindowEventInfo> createSubject() {
            PublishSubject<WindowEventInfo> create = PublishSubject.create();
            AccessibilityServiceHelper accessibilityServiceHelper = AccessibilityServiceHelper.this;
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(create, "publishSubject");
            // EventTypeSelector supplies the key, the event type, so the 300 ms window is applied
            // separately to each type.
            Observable observable = RxHelper.debounceByKey((Observable) create, 300, TimeUnit.MILLISECONDS, (kotlin.jvm.functions.Function1) EventTypeSelector.INSTANCE);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(observable, "publishSubject.groupedFi\u2026SECONDS) { it.eventType }");
            // Subscription and observation both go through the handler thread, so logging and
            // broadcasting run there rather than on the thread that sent the event.
            Disposable disposable = RxHelper.observeAndSubscribeOnHandler(observable, (Schedulable) AccessibilityServiceHelper.this.getHandlerThread())
                    .subscribe(new Consumer() {
                @Override
                public void accept(Object o) {
                    onEvent((WindowEventInfo) o);
                }

                public final void onEvent(WindowEventInfo e) {
                    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(e, "e");
                    // Logs the source package and class before each broadcast, using
                    // ServiceHelper's logging defaults.
                    ServiceHelper.logWithDefaults(AccessibilityServiceHelper.this,
                            new StringBuilder().append("winsource: ").append(e.getPackageName()).append(" / ").append(e.getClassName())
                            .toString(), null, 2, null);
                    // Sends the event's intent as an ordered broadcast with no receiver
                    // permission.
                    AccessibilityServiceHelper.this.getService().sendOrderedBroadcast(e.toIntent(), null);
                }
            });
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(disposable, "publishSubject.groupedFi\u2026e.intent, null)\n        }");
            accessibilityServiceHelper.track(disposable);
            return create;
        }

        @Override
        public PublishSubject<WindowEventInfo> invoke() {
                return createSubject();
            }
    }

    public final Logger2 getHandlerThread() {
        return this.handlerThread;
    }

    /**
     * Order: the subject value is read first, then the handler thread is closed, then every scene
     * that SceneManager reports as needing the accessibility service is destroyed, and finally
     * ServiceHelper's own dispose runs.
     */
    public void dispose() {
        this.eventSubject.getValue();
        this.handlerThread.close();
        List<Scene> scenes = SceneManager.getScenesThatNeedAccessibilityService();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(scenes, "SceneManager.getScenesTh\u2026eedAccessibilityService()");
        for (Scene scene : scenes) {
            Context context = getService();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(scene, "it");
            // Each scene is destroyed by name, with the service as the Context and true passed as
            // the last argument.
            SceneManager.destroyScene(context, scene.getName(), true);
        }
        super.dispose();
    }

    /**
     * Must be called for fingerprint gestures to reach FingerprintGestureEvents, because the
     * constructor does not register them.
     */
    public final void initialize() {
        registerGestureCallback();
    }

    @TargetApi(26)
    public final void registerGestureCallback() {
        // FingerprintGestureController exists only from Oreo (API 26), so earlier versions
        // register nothing.
        if (!SdkVersion.checks.isBeforeOreo()) {
            // Detected gestures are handed to FingerprintGestureEvents on the handler thread's
            // Handler, together with the service.
            getService().getFingerprintGestureController().registerFingerprintGestureCallback(new FingerprintGestureController.FingerprintGestureCallback() {
                @Override
                public void onGestureDetected(int gesture) {
                    FingerprintGestureEvents.onFingerprintGesture(AccessibilityServiceHelper.this.getService(), gesture);
                }
            }, this.handlerThread.getHandler());
        }
    }

    public final void logEvent(AccessibilityEvent accessibilityEvent) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(accessibilityEvent, "e");
        TaskerLog.debug(MyAccessibilityService.TAG, accessibilityEvent.toString());
    }

    /**
     * True when the package manager finds an activity for the event's package and class. Any
     * exception, such as a null package or class name or an unknown component, yields false.
     */
    private final boolean isActivityEvent(AccessibilityEvent accessibilityEvent) {
        try {
            if (getService().getPackageManager().getActivityInfo(new ComponentName(accessibilityEvent.getPackageName().toString(), accessibilityEvent.getClassName().toString()), 0) != null) {
                return true;
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * With the setting for handling all window events on, every event passes. Otherwise only
     * events whose source resolves to an activity pass.
     */
    public final boolean shouldHandle(AccessibilityEvent accessibilityEvent) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(accessibilityEvent, "e");
        if (AppSettingsKt.shouldHandleAllWindowEvents(getContext())) {
            return true;
        }
        if (!isActivityEvent(accessibilityEvent)) {
            return false;
        }
        return true;
    }

    /**
     * Returns all descendants of the node as gathered by AccessibilityNodes.allDescendants.
     */
    public final List<AccessibilityNodeInfo> getNodes(AccessibilityNodeInfo accessibilityNodeInfo) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(accessibilityNodeInfo, "accessibilityNodeInfo");
        return AccessibilityNodes.allDescendants(accessibilityNodeInfo);
    }

    public static final class GestureSupport {
        private GestureSupport() {
        }

        public GestureSupport(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        @TargetApi(30)
        public final boolean hasSystemAction(AccessibilityService accessibilityService, int actionId) {
            if (accessibilityService == null) {
                return true;
            }
            if (SdkVersion.checks.isBeforeApi30()) {
                return true;
            }
            List<AccessibilityNodeInfo.AccessibilityAction> systemActions = accessibilityService.getSystemActions();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(systemActions, "service.systemActions");
            for (AccessibilityNodeInfo.AccessibilityAction action : systemActions) {
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(action, "it");
                if (action.getId() == actionId) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The one shared instance that the static hasSystemAction uses.
     */
    public static final GestureSupport gestureSupport = new GestureSupport(null);
}
