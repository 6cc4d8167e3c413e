/*
 * Collects logcat entries between a user's start and stop actions. As a background Single it
 * checks root and wireless ADB, requests permissions when neither is available, and with an
 * Activity context asks through dialogs how to begin. It then subscribes to the log stream, but
 * entries are kept only after the bubble's start callback sets the shared flag and until its stop
 * callback clears it. Afterwards the subscription is disposed and a copy of the entries is
 * emitted; each early return emits an empty list.
 */
package com.fenvolia.taskerm.floatingview;

import android.app.Activity;
import android.content.Context;

import com.fenvolia.oldtaskercompat.logs.ReactiveLogs;
import com.fenvolia.taskerm.adb.AdbWifi;
import com.fenvolia.taskerm.dialog.DialogHelper;
import com.fenvolia.taskerm.dialog.DialogResult3;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.PermissionRequester;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.StringUtils;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.RootAccess;
import net.ixletro.android.taskerm.Settings;

public final class LogcatCapture {
    private final Context context;
    private final boolean interactive;

    public LogcatCapture(Context context, boolean interactive) {
        this.context = context;
        this.interactive = interactive;
    }

    public final Context getContext() {
        return this.context;
    }


    public final Single<List<ReactiveLogs.LogEntry>> captureLogcat() {
        // Runs in the background: checks access, asks how to start, then collects entries while the bubble is started
        final class CaptureTask extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                return this.captureEntries();
            }

            public final List<ReactiveLogs.LogEntry> captureEntries() {
                // Both checks block, and permissions are only requested when neither root nor
                // wireless ADB is available.
                Boolean isRooted = RootAccess.checkRoot().blockingGet();
                Boolean isADBWifiah = AdbWifi.Companion.isAvailable(LogcatCapture.this.getContext()).blockingGet();
                if (!isRooted && !isADBWifiah) {
                    String[] basicPermissions = PermissionRequester.Companion.getBasicPermissions();
                    String[] extraPermissions = PermissionRequester.Companion.getExtraPermissions();
                    String[] permissions = ArraysKt.plus(basicPermissions, extraPermissions);
                    PermissionRequester permissionRequester = new PermissionRequester(LogcatCapture.this.getContext(), 0, Arrays.copyOf(permissions, permissions.length), 2, null);
                    SimpleResult result = PermissionRequester.Companion.requestAndWait(LogcatCapture.this.getContext(), permissionRequester).blockingGet();
                    if (!result.isSuccess()) {
                        String message = "Still missing permissions: " + permissionRequester.getPermissionLabels();
                        // With an Activity the missing permissions are shown in a dialog and the
                        // task waits for it to close; otherwise they are only logged.
                        if (LogcatCapture.this.getContext() instanceof Activity) {
                            DialogHelper.showMessage((Activity)LogcatCapture.this.getContext(), R.string.en_logcat_entry, message).blockingGet();
                            return CollectionsKt.emptyList();
                        }

                        StringUtils.log(message, LogcatCapture.this.getContext());
                        return CollectionsKt.emptyList();
                    }
                }

                boolean isOn;

                if (LogcatCapture.this.getContext() instanceof Activity) {
                    // The selection decides the start mode: a confirmed answer leads to a second
                    // confirmation and isOn true, a dismissed answer aborts, and any other answer
                    // starts with isOn false.
                    DialogResult3 response = DialogHelper.showSelection((Activity)LogcatCapture.this.getContext(), R.string.en_logcat_entry, R.string.dc_logcat_helper_starting, R.string.word_volume, false, null, 48, null).blockingGet();
                    if (response.isConfirmed()) {
                        isOn = DialogHelper.showConfirmation((Activity)LogcatCapture.this.getContext(), R.string.en_logcat_entry, R.string.dc_logcat_helper_starting_volume, 0, 8, null).blockingGet().isAccepted();
                        // Declining the second confirmation ends the capture with nothing
                        // collected.
                        if (!isOn) {
                            return CollectionsKt.emptyList();
                        }

                        isOn = true;
                    } else {
                        isOn = false;
                    }

                    if (response.isDismissed()) {
                        return CollectionsKt.emptyList();
                    }

                    ContextUtils.ensureReady(LogcatCapture.this.getContext());
                } else {
                    // Without an Activity no dialog can be shown, so the bubble starts with isOn
                    // false.
                    isOn = false;
                }

                // Entries are only kept while the bubble is in the started state
                Ref.BooleanRef capturing = new Ref.BooleanRef();
                capturing.element = false;
                ArrayList entries = new ArrayList();
                ReactiveLogs.ListenerConfig config = new ReactiveLogs.ListenerConfig(LogcatCapture.this.getContext(), null, null, null, Settings.getLogcatSetting(LogcatCapture.this.getContext()), ResourceStrings.getString(R.string.en_logcat_entry, LogcatCapture.this.getContext(), new Object[0]), null, 78, null);
                // The subscription is made before the bubble appears, so entries are already
                // flowing when start is pressed; errors are wrapped with the label Logcat Capture
                // and passed to RxHelper.handleError.
                Disposable disposable = ReactiveLogs.instance.listenLogs(config).subscribe((Consumer<? super ReactiveLogs.LogEntry>)(new CaptureConsumer(capturing, entries)), (Consumer<? super Throwable>)(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable it) {
                        RxHelper.handleError(LogcatCapture.this.getContext(), new RuntimeException("Logcat Capture", it));
                    }
                }));

                // Blocks until the bubble completes; its start and stop callbacks share the
                // capturing flag with the consumer.
                new BubbleStartStop(LogcatCapture.this.getContext(), "logging", isOn).startStop((Function0)(new CaptureStart(capturing)), (Function0)(new CaptureStop(capturing))).blockingAwait();
                // Disposed only after the bubble completes, so no further entries are appended
                // while the list is copied.
                disposable.dispose();
                // A copy is returned, so the emitted list does not share storage with the working
                // list.
                return CollectionsKt.toList((Iterable)entries);
            }

            CaptureTask() {
                super(0);
            }
        }
        return RxHelper.fromCallableInBackground((Function0)(new CaptureTask()));
    }
}
