/*
 * Controls the device NFC adapter and tracks the most recently scanned tag. Enabling, disabling
 * and reading the adapter state call NfcAdapter methods looked up by name through
 * MethodAnnotationScanner and ReflectionCall; the ToggleController methods report and change that
 * state. runForTag takes the Tag out of a scan Intent, wraps it on a background thread, optionally
 * runs a caller's Completable and sends a scan event. It then stores the holder as the shared
 * current tag in NfcTagUtilsKt and posts it on EventBusRx. writeTag later reads that shared
 * holder, so it depends on an earlier scan.
 */
package com.fenvolia.taskerm.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.nfc.Tag;
import android.os.Bundle;

import com.fenvolia.taskerm.action.ToggleController;
import com.fenvolia.taskerm.action.ToggleState;
import com.fenvolia.taskerm.helper.HelperMonitorService;
import com.fenvolia.taskerm.rx.EventBusRx;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.ErrorReporter;
import com.fenvolia.taskerm.util.MethodAnnotationScanner;
import com.fenvolia.taskerm.util.MiscUtils;
import com.fenvolia.taskerm.util.ReflectionCall;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultError;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.Completable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import net.ixletro.android.taskerm.TaskerAction;
import net.ixletro.android.taskerm.TaskerLog;

public final class NfcController implements ToggleController {
    /**
     * Used for adapter lookup and for sending scan events. It is stored exactly as passed in.
     */
    private final Context appContext;

    /**
     * getAdapterState turns the adapter's integer state into one of these constants through
     * ResourceStrings.enumOf, so the set and order of constants must match how that helper maps
     * integers.
     */
    public enum NfcAdapterState {
        None,
        Off,
        TurningOn,
        On,
        TurningOff,
        Card
    }

    public NfcController(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.appContext = context;
    }

    /**
     * Lets the background block in runForTag store and publish a holder; it simply forwards to
     * setTagState.
     */
    public static final void applyTagState(NfcController nfcController, NfcTagHolder nfcTagHolder) {
        nfcController.setTagState(nfcTagHolder);
    }

    @Override
    public Completable waitForState(boolean state, TaskerAction action, long timeout, long maxTries, long sleepTime) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        // Uses the shared ToggleController default and passes the timing limits through unchanged.
        return ToggleController.Companion.waitForStateDefault(this, state, action, timeout, maxTries, sleepTime);
    }

    public final Context getContext() {
        return this.appContext;
    }

    /**
     * Tries NfcAdapter.getDefaultAdapter first, then falls back to the NfcManager system service.
     * If both give null it throws, so every caller of getAdapter must expect a RuntimeException on
     * a device without NFC.
     */
    private final NfcAdapter getAdapter() {
        NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(this.appContext);
        if (defaultAdapter == null) {
            NfcManager nfcManager = ContextUtils.getNfcManager(this.appContext);
            if (nfcManager != null) {
                defaultAdapter = nfcManager.getDefaultAdapter();
            }
        }
        if (defaultAdapter != null) {
            return defaultAdapter;
        }
        throw new RuntimeException("NfcAdapter not present");
    }

    private final ReflectionCall<NfcAdapter> getAdapterOrFail(String str) {
        // getAdapter runs before the method lookup, so a missing adapter throws here before any
        // reflective work.
        return MethodAnnotationScanner.asResult$default(getAdapter(), str, null, false, 6, null);
    }

    // calls a hidden NfcAdapter method by name
    private final <R> R invokeAdapter(String str) {
        Intrinsics.checkParameterIsNotNull(str, "receiver$0");
        // The reflective result is cast to whatever R the caller expects: Number for
        // getAdapterState and Boolean for enable and disable. A type mismatch shows up as
        // ClassCastException at the caller.
        return getAdapterOrFail(str).call();
    }

    @Override
    public boolean isToggled(TaskerAction action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        try {
            // TurningOn counts as on, so a toggle that has just started already reads as done. Any
            // failure, such as a missing adapter or a failed reflective call, reports false.
            return getAdapter().isEnabled() || getAdapterState() == NfcAdapterState.TurningOn;
        } catch (Exception unused) {
            return false;
        }
    }

    public final NfcAdapterState getAdapterState() {
        return ResourceStrings.enumOf(((Number) invokeAdapter("getAdapterState")).intValue(), NfcAdapterState.class);
    }

    public final boolean enableNfc() {
        // Returns the boolean the adapter's enable method reports. It throws if the adapter or the
        // method can't be reached.
        return ((Boolean) invokeAdapter("enable")).booleanValue();
    }

    public final boolean disableNfc() {
        return ((Boolean) invokeAdapter("disable")).booleanValue();
    }

    @Override
    public SimpleResult waitForToggleState(boolean state, ToggleState toggleState, CoroutineScope coroutineScope, Bundle bundle, TaskerAction action) {
        Intrinsics.checkParameterIsNotNull(toggleState, "input");
        Intrinsics.checkParameterIsNotNull(coroutineScope, "coroutineScope");
        Intrinsics.checkParameterIsNotNull(bundle, "taskVars");
        Intrinsics.checkParameterIsNotNull(action, "action");
        // Returns SuccessResult once the enable or disable call returns without throwing. An
        // exception is logged under the NFCTasker tag and returned as SimpleResultError.
        try {
            if (state) {
                enableNfc();
            } else {
                disableNfc();
            }
            return new SuccessResult();
        } catch (Exception e) {
            String logTag = getLogTag();
            Throwable th = e;
            TaskerLog.logError(logTag, ErrorReporter.describeThrowable(th));
            return new SimpleResultError(th);
        }
    }

    public static Completable runForTag$default(NfcController nfcController, Intent intent, boolean z, Function1 b2, int i, Object obj) {
        // Bit 4 of i selects a null callback. For example, i = 4 gives runForTag(intent, z, null),
        // while i = 0 keeps the b2 that was passed.
        if ((i & 4) != 0) {
            b2 = (Function1) null;
        }
        return nfcController.runForTag(intent, z, b2);
    }

    public final Completable runForTag(Intent intent, boolean z, Function1<? super NfcTagHolder, ? extends Completable> b2) {
        Tag tagFromIntent;
        // A null intent, or one without a tag extra, gives an already-completed Completable and
        // leaves the current tag unchanged.
        if (!(intent == null || (tagFromIntent = getTagFromIntent(intent)) == null)) {
            final Tag tag = tagFromIntent;
            final boolean z2 = z;
            final Function1<? super NfcTagHolder, ? extends Completable> b3 = b2;
            return RxHelper.completableInBackground(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    NFCTagTasker nFCTagTasker = new NFCTagTasker(tag);
                    NfcTagHolder nfcTagHolder = new NfcTagHolder(nFCTagTasker);
                    Function1<? super NfcTagHolder, ? extends Completable> b2 = b3;
                    if (b2 != null) {
                        Completable completable = (Completable) b2.invoke(nfcTagHolder);
                        if (completable != null) {
                            // Blocks the background thread until the callback finishes. An error
                            // from the callback rethrows here and aborts the block, so no event is
                            // sent and the tag is not stored.
                            completable.blockingAwait();
                        }
                    }
                    if (z2) {
                        Context context = NfcController.this.getContext();
                        // TagExtrasWriter adds the tag's id and payload to the event intent. The
                        // action string and -1 are passed to HelperMonitorService as given.
                        HelperMonitorService.Companion.sendEventIntent(context, "net.ixletro.android.tasker.NFCTSCN", -1, new TagExtrasWriter(nFCTagTasker));
                    }
                    // This runs last, so the shared current tag is set and posted only after the
                    // callback and the event have both succeeded.
                    NfcController.applyTagState(NfcController.this, nfcTagHolder);
                    return Unit.INSTANCE;
                }
            });
        }
        Completable complete = Completable.complete();
        Intrinsics.checkExpressionValueIsNotNull(complete, "Completable.complete()");
        return complete;
    }

    public final void resetTagState() {
        // Stores and posts a holder built around null instead of clearing the field, so EventBusRx
        // subscribers are told about the reset as well.
        setTagState(new NfcTagHolder(null));
    }

    private final void setTagState(NfcTagHolder tagHolder) {
        // The shared field is set before the post, so a subscriber that calls getCurrentTagTasker
        // sees the new holder.
        NfcTagUtilsKt.setCurrentTagTasker(tagHolder);
        EventBusRx.post(tagHolder);
    }

    public final void enableForeground(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // With single top, tags scanned while this activity is in front
        // reach its onNewIntent instead of starting another instance.
        Intent addFlags = new Intent((Context) activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Intrinsics.checkExpressionValueIsNotNull(addFlags, "intent");
        // With null filters and tech lists, foreground dispatch sends every discovered tag to this
        // activity while it is in front. The PendingIntent uses request code 0, and
        // MiscUtils.getPendingIntentFlags chooses its flags.
        getAdapter().enableForegroundDispatch(activity, PendingIntent.getActivity((Context) activity, 0, addFlags, MiscUtils.getPendingIntentFlags(0, addFlags)), null, null);
    }

    public final void disableForeground(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // Pair this with each enableForeground call while the activity is still resumed. Like
        // enableForeground, it throws if no adapter exists.
        getAdapter().disableForegroundDispatch(activity);
    }

    private final Tag getTagFromIntent(Intent intent) {
        if (intent != null) {
            // The key is the value of NfcAdapter.EXTRA_TAG. The result is null when the intent
            // carries no tag.
            return (Tag) intent.getParcelableExtra("android.nfc.extra.TAG");
        }
        return null;
    }

    public final Completable writeTag(String str, NfcType ndefPayloadType) {
        Intrinsics.checkParameterIsNotNull(ndefPayloadType, "type");
        // Writes to the tag from the last successful runForTag, not to a new scan.
        NfcTagHolder currentTagTasker = NfcTagUtilsKt.getCurrentTagTasker();
        if (currentTagTasker != null) {
            NFCTagTasker tasker = currentTagTasker.getTag();
            if (tasker != null) {
                // On a write error, TagErrorHandler clears the stored holder, so later writes fail
                // until another tag is scanned.
                Completable koNotificationError = tasker.write(str, ndefPayloadType).doOnError(TagErrorHandler.INSTANCE);
                Intrinsics.checkExpressionValueIsNotNull(koNotificationError, "tagTasker.write(text, ty\u2026tScanned = null\n        }");
                return koNotificationError;
            }
        }
        // A missing holder or tag gives a failing Completable instead of a thrown exception.
        Completable error = Completable.error(new RuntimeException("Tag not present to write"));
        Intrinsics.checkExpressionValueIsNotNull(error, "Completable.error(Runtim\u2026g not present to write\"))");
        return error;
    }

    public final NfcTagHolder getTagTasker() {
        return NfcTagUtilsKt.getCurrentTagTasker();
    }

    private final String getLogTag() {
        // A fixed tag used for TaskerLog entries from this controller.
        return "NFCTasker";
    }
}
