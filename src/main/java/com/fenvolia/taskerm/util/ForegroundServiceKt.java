/*
 * Starts services and keeps foreground services supplied with a placeholder notification on a
 * "quick" channel. startServiceForeground can bind the service first, starting it once the binding
 * connects, when callbacks are given and the app is in the foreground. Otherwise it picks among
 * startService, startForegroundService and a start through an Activity, using API checks and its
 * flags. showQuickNotification and refreshUselessNotification build a notification and pass it to
 * startForegroundCompat. The API helpers compare against the level ContextUtils.getTargetApi
 * reports for a context, not the device's SDK_INT.
 */
package com.fenvolia.taskerm.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.fenvolia.oldtaskercompat.ForegroundHelper;
import com.fenvolia.taskerm.notification.NotificationChannelConfig;
import com.fenvolia.taskerm.notification.NotificationChannelInfo;
import com.fenvolia.taskerm.notification.NotificationChannelUtils;
import com.fenvolia.taskerm.notification.NotificationConfig;
import com.fenvolia.taskerm.notification.NotificationInfo2;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import net.ixletro.android.taskerm.TaskerLog;
import net.ixletro.android.taskerm.R;

public final class ForegroundServiceKt {
    /**
     * If 28 is reported for the context, isApiAtLeast(ctx, 26) is true and isApiAtLeast(ctx, 29)
     * is false, whatever the device runs.
     */
    public static final boolean isApiAtLeast(final Context context, int firstApi) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        return ContextUtils.getTargetApi(context) >= firstApi;
    }

    /**
     * For the same context and api this is always the exact negation of isApiAtLeast.
     */
    public static final boolean isApiBelow(final Context context, int api) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        return ContextUtils.getTargetApi(context) < api;
    }

    /**
     * The fixed-level wrappers below delegate to isApiBelow or isApiAtLeast, so they too test the
     * reported level, not the device's.
     */
    public static final boolean isBelowApi23(final Context context) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        return isApiBelow(context, 23);
    }

    public static final boolean isApi26OrLater(final Context context) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        return isApiAtLeast(context, 26);
    }

    public static final boolean isBelowApi26(final Context context) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        return isApiBelow(context, 26);
    }

    public static final boolean isBelowApi28(final Context context) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        return isApiBelow(context, 28);
    }

    // Kotlin default-argument bridge: each set bit of mask takes the default for that argument
    @TargetApi(26)
    public static Disposable startServiceForeground$default(Context context, Intent intent, int firstApi, boolean useStartService, boolean startViaActivityIfNeeded, ServiceCallbacks serviceCallbacks, int mask, Object marker) {
        // Mask bits 4, 8, 0x10 and 0x20 stand for firstApi, useStartService,
        // startViaActivityIfNeeded and serviceCallbacks. For example, mask 48 (0x10|0x20) keeps
        // the caller's firstApi and useStartService but forces startViaActivityIfNeeded to false
        // and the callbacks to null. A set bit 4 replaces firstApi with the reported level of the
        // context.
        return startServiceForeground(context, intent, (mask & 4) != 0 ? ContextUtils.getTargetApi(context) : firstApi,
                (mask & 8) != 0 ? false : useStartService,
                (mask & 0x10) != 0 ? false : startViaActivityIfNeeded,
                (mask & 0x20) != 0 ? null : serviceCallbacks);
    }

    /**
     * Returns null after a successful bind, where the start waits for onServiceConnected. It also
     * returns null after a direct start and after a startForegroundService call without the
     * Activity route. A Disposable comes back only when the Activity route was subscribed.
     */
    @TargetApi(26)
    public static final Disposable startServiceForeground(final Context context, final Intent intent, int firstApi, boolean useStartService, final boolean startViaActivityIfNeeded, ServiceCallbacks serviceCallbacks) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");

        // Keeps the start callback from running twice: the bind branch calls the callback itself
        // when bindService fails and then sets this flag.
        boolean startCallbackCalled = false;
        // The bind route is tried only with callbacks and while MiscUtils.isAppInForeground is
        // true; otherwise control skips straight to the start callback and the start logic.
        if (serviceCallbacks != null && MiscUtils.isAppInForeground()) {
            // Used both by onServiceDisconnected and by the unbind action given to
            // serviceCallbacks, so both detach a connection through the same runOrNull$default
            // wrapper.
            final class UnbindFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
                UnbindFunction() {
                    super(1);
                }

                public final Unit unbind(final ServiceConnection connection) {
                    Intrinsics.checkParameterIsNotNull(connection, "receiver$0");
                    return (Unit) ResourceStrings.runOrNull$default(
                            null,
                            new kotlin.jvm.functions.Function0() {
                                @Override
                                public Object invoke() {
                                    context.unbindService(connection);
                                    return Unit.INSTANCE;
                                }
                            }, 1, null);
                }

                @Override
                public Object invoke(Object p1) {
                    return unbind((ServiceConnection) p1);
                }
            }
            final UnbindFunction unbinder = new UnbindFunction();
            // The service is started only from onServiceConnected, after the binding is in place;
            // on disconnect the connection unbinds itself.
            final ServiceConnection connection =
                    new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                            Intrinsics.checkParameterIsNotNull(componentName, "componentName");
                            Intrinsics.checkParameterIsNotNull(iBinder, "iBinder");

                            // A failure here is logged and raised as a warning notification keyed
                            // errorstartingserviceafterbind instead of being thrown; when the
                            // exception has no message, the word-unknown string is used as the
                            // detail.
                            try {
                                context.startService(intent);
                            } catch (Throwable e) {
                                String message = ResourceStrings.getString(R.string.error_starting_service_after_bind, context, new Object[0]);
                                TaskerLog.error("Api", message, e);
                                NotificationInfo2.Companion companion = NotificationInfo2.Companion;
                                String errorMessage = e.getMessage();
                                NotificationInfo2.Companion.notifyWarningAsync$default(companion, context, "errorstartingserviceafterbind", message,
                                        errorMessage == null ? ResourceStrings.getString(R.string.word_unknown, context, new Object[0]) : errorMessage,
                                        null, 16, null);
                            }

                        }

                        @Override
                        public void onServiceDisconnected(ComponentName componentName) {
                            Intrinsics.checkParameterIsNotNull(componentName, "componentName");
                            unbinder.unbind(this);
                        }
                    };
            // The unbind action is set before bindService is called, so it is in place whatever
            // bindService returns.
            serviceCallbacks.setUnbindAction(new kotlin.jvm.functions.Function0() {
                @Override
                public Object invoke() {
                    unbinder.unbind(connection);
                    return Unit.INSTANCE;
                }
            });
            // On success the method returns null at once: the start callback is not called on this
            // path, and the start waits for onServiceConnected.
            boolean bound = context.bindService(intent, connection, 4609);
            if (bound) {
                return null;
            }

            // When binding fails, the callback runs here and the flag stops the later block from
            // repeating it; control then continues to the normal start below.
            ActionCallable<Intent> startCallback = serviceCallbacks.getStartCallback();
            if (startCallback != null) {
                startCallback.call(intent);
            }
            startCallbackCalled = true;
        }


        // Reached with callbacks when the app was not in the foreground; the callback sees the
        // intent before any start is attempted.
        if (serviceCallbacks != null && !startCallbackCalled) {
            ActionCallable<Intent> startCallback = serviceCallbacks.getStartCallback();
            if (startCallback != null) {
                startCallback.call(intent);
            }
        }

        // Without startViaActivityIfNeeded, it calls startForegroundService, logs any failure and
        // returns null. With it, the service is started from an Activity supplied by
        // ContextUtils.withActivity, and the returned subscription becomes the method's
        // Disposable. The success value goes to NoOpComponentConsumer; an error from the Single
        // falls back to startForegroundService.
        final kotlin.jvm.functions.Function0 start =
                new kotlin.jvm.functions.Function0() {
                    public final Disposable start() {
                        if (!startViaActivityIfNeeded) {
                            try {
                                context.startForegroundService(intent);
                            } catch (Throwable e) {
                                TaskerLog.error("Api", "tryActivityAndIfNotDoInForeground !tryWithActivity", e);
                            }
                            return null;
                        }

                        return ContextUtils.withActivity(context,
                                new kotlin.jvm.functions.Function1() {
                                    public final Single<ComponentName> startOn(Activity activity) {
                                        Intrinsics.checkParameterIsNotNull(activity, "receiver$0");
                                        return Single.just(activity.startService(intent));
                                    }

                                    @Override
                                    public Object invoke(Object p1) {
                                        return this.startOn((Activity) p1);
                                    }
                                }).subscribe((Consumer) NoOpComponentConsumer.INSTANCE,
                                        (Consumer) new Consumer() {
                                            public final void onError(Throwable it) {
                                                Intrinsics.checkParameterIsNotNull(it, "it");
                                                try {
                                                    context.startForegroundService(intent);
                                                } catch (Throwable e) {
                                                    TaskerLog.error("Api", "tryActivityAndIfNotDoInForeground tryWithActivity", e);
                                                }
                                            }

                                            @Override
                                            public void accept(Object o) {
                                                onError((Throwable) o);
                                            }
                                        });
                    }

                    @Override
                    public Object invoke() {
                        return start();
                    }
                };

        Disposable disposable;
        // This branch is taken unless both firstApi and the device level are at least 26; for
        // example, firstApi 23 on an API 30 device uses the plain startService below.
        if (!SdkVersion.checks.isOreoAndSdkAtLeast(context, firstApi)) {
            // Exceptions from this plain start are not caught here and reach the caller.
            context.startService(intent);
            disposable = null;
        } else {
            // With useStartService, a plain startService is tried first, and the foreground start
            // runs only if that call returned null or threw an Exception.
            if (useStartService) {
                boolean started;
                try {
                    started = context.startService(intent) != null;
                } catch (Exception e) {
                    started = false;
                }
                disposable = started ? null : (Disposable) start.invoke();
            } else {
                disposable = (Disposable) start.invoke();
            }
        }

        return disposable;
    }

    @TargetApi(26)
    public static final Disposable startServiceForeground(Context context, Intent intent, int firstApi, boolean useStartService) {
        return startServiceForeground$default(context, intent, firstApi, useStartService, false, null, 48, null);
    }

    @TargetApi(26)
    public static final Disposable startServiceForeground(Context context, Intent intent, int firstApi, boolean useStartService, boolean startViaActivityIfNeeded) {
        return startServiceForeground$default(context, intent, firstApi, useStartService, startViaActivityIfNeeded, null, 32, null);
    }

    /**
     * Completes at once when isOreoOrLaterForContext is false. Otherwise it builds a
     * NotificationInfo2 on the quick channel with the placeholder channel info. When
     * createNotification emits, the service is put in the foreground with that notification under
     * the id service.hashCode().
     */
    @TargetApi(26)
    public static final Completable showQuickNotification(final Service service) {
        Intrinsics.checkParameterIsNotNull(service, "service");
        Context ctx = (Context) service;
        if (!isOreoOrLaterForContext(ctx)) {
            Completable completed = Completable.complete();
            Intrinsics.checkExpressionValueIsNotNull(completed, "Completable.complete()");
            return completed;
        } else {
            NotificationInfo2 notificationInfo = new NotificationInfo2(ctx,
                    null, null, null, null, null, false,
                    null, null, null, null, 0, 0L,
                    (NotificationConfig) (new NotificationChannelConfig(ctx, "quick")),
                    false, false, null, null, null,
                    createPlaceholderNotification(ctx), null, false, false, null, null, 33021950, null);
            Completable completable = notificationInfo.createNotification().map(
                    (Function) (new Function() {
                        public final void startForegroundWith(Notification it) {
                            Intrinsics.checkParameterIsNotNull(it, "it");
                            startForegroundCompat(service, service.hashCode(), it);
                        }

                        @Override
                        public Object apply(Object p1) {
                            startForegroundWith((Notification) p1);
                            return Unit.INSTANCE;
                        }
                    })).toCompletable();
            Intrinsics.checkExpressionValueIsNotNull(completable, "NotificationInfo(\n      …        }.toCompletable()");
            return completable;
        }
    }

    /**
     * ForegroundHelper is used only when the device is API 34 or later (or reports the
     * UpsideDownCake codename) and the reported level of the context is at least 34. Otherwise
     * Service.startForeground is called. Any Exception is logged and swallowed, so callers cannot
     * tell whether the service reached the foreground.
     */
    public static final void startForegroundCompat(Service service, int id, Notification notification) {
        Intrinsics.checkParameterIsNotNull(service, "receiver$0");
        Intrinsics.checkParameterIsNotNull(notification, "notification");

        try {
            if (SdkVersion.checks.isUpsideDownAndApi34OrLater((Context) service)) {
                ForegroundHelper.COMPANION.startForeground(service, id, notification);
            } else {
                service.startForeground(id, notification);
            }
        } catch (Exception e) {
            TaskerLog.error("Api", "Can't start foreground", (Throwable) e);
        }

    }

    /**
     * Returns channel info, not a notification: the quick channel with its placeholder name and
     * description. The context argument is not used.
     */
    private static final NotificationChannelInfo createPlaceholderNotification(Context context) {
        return new NotificationChannelInfo("quick",
                "Placeholder - Please Disable", "Placeholder notifications. Please disable.",
                5, null, null, null, false, null, false, null, null, 4048, null);
    }

    /**
     * Turns that channel info into a NotificationChannel through toChannel;
     * createUselessNotification calls this and discards the result.
     */
    private static final NotificationChannel createPlaceholderChannel(Context context) {
        return createPlaceholderNotification(context).toChannel(context);
    }

    /**
     * The notification id comes from String.hashCode of the channel id, so one channel id always
     * maps to the same foreground id, and two different ids can share one.
     */
    @TargetApi(26)
    public static final void refreshUselessNotificationFor(Service service, String channelId) {
        Intrinsics.checkParameterIsNotNull(service, "receiver$0");
        Intrinsics.checkParameterIsNotNull(channelId, "id");

        refreshUselessNotification(service, channelId.hashCode());
    }

    /**
     * Builds a notification on the quick channel whose tap sends the intent that
     * createOpenChannelIntent makes for this package and channel. If PendingIntent creation
     * throws, the notification gets no content intent. The two-argument Notification.Builder
     * constructor exists only from API 26; refreshUselessNotification checks
     * isOreoOrLaterForContext before calling here.
     */
    public static final Notification createUselessNotification(Context ctx) {
        Notification.Builder notificationBuilder = (new Notification.Builder(ctx, "quick")).
                setContentTitle((CharSequence) "Useless Notification").
                setContentText((CharSequence) "Tap to disable. You don't need these.").
                setSmallIcon(ContextUtils.getNotificationIcon(ctx));
        PendingIntent pending = null;

        try {
            // 67108864 is PendingIntent.FLAG_IMMUTABLE
            pending = PendingIntent.getActivity(ctx, 0,
                    NotificationChannelUtils.createOpenChannelIntent(ctx.getPackageName(), "quick"), 67108864);
        } catch (Throwable ignored) {
        }

        PendingIntent openDisableChannelAction = pending;
        Notification.Builder builderWithIntent = notificationBuilder.setContentIntent(openDisableChannelAction);
        // Called before build; its returned channel is not kept.
        createPlaceholderChannel(ctx);
        Notification notification = builderWithIntent.build();
        Intrinsics.checkExpressionValueIsNotNull(notification, "notificationBuilder.build()");

        return notification;
    }

    /**
     * Does nothing unless both the device and the reported level of the context are at least 26;
     * otherwise the foreground notification for id is replaced with the useless one.
     */
    @TargetApi(26)
    public static final void refreshUselessNotification(Service service, int id) {
        Intrinsics.checkParameterIsNotNull(service, "receiver$0");

        Context ctx = (Context) service;
        if (!isOreoOrLaterForContext(ctx)) {
            return;
        }

        Notification notification = createUselessNotification(ctx);
        startForegroundCompat(service, id, notification);
    }

    /**
     * Returns false before Oreo, where channels do not exist. From Oreo on, a missing quick
     * channel counts as blocked, as does any channel that NotificationChannelUtils.isBlocked
     * reports as blocked.
     */
    @TargetApi(26)
    public static final boolean isQuickChannelBlocked(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");

        if (SdkVersion.checks.isBeforeOreo()) {
            return false;
        } else {
            NotificationChannel channel = NotificationChannelUtils.getChannel(context, "quick");
            if (channel != null) {
                return NotificationChannelUtils.isBlocked(channel);
            }

            return true;
        }
    }

    /**
     * stopForeground(true) also removes the foreground notification; an Exception is logged under
     * the given tag with only its message and is not rethrown.
     */
    public static final void stopForegroundWithTag(Service service, String tag) {
        Intrinsics.checkParameterIsNotNull(service, "receiver$0");
        Intrinsics.checkParameterIsNotNull(tag, "tag");

        try {
            service.stopForeground(true);
        } catch (Exception e) {
            TaskerLog.error(tag, "stopForeground: " + e.getMessage());
        }

    }

    /**
     * Both the device level and the level reported for the context must be at least 26; an API 30
     * device with 25 reported gives false.
     */
    public static final boolean isOreoOrLaterForContext(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");

        return (SdkVersion.checks.isSdkAtLeast(26) && ContextUtils.getTargetApi(context) >= 26);
    }
}
