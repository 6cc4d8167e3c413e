/*
 * Routes many small public entry points into a few private builders: text() resolves titles,
 * messages and button labels; buttons() and input() build a TextBoxDialog; the list pickers build
 * a BaseListDialog and run it through DialogRunner.show. The returned Singles map the dialog's
 * answer into what the caller wants, such as a button, typed text, a picked item, or an error when
 * nothing was chosen. Overloads ending in mask and marker read bits of mask, and a set bit puts a
 * fixed value, mostly null, 0 or false, in place of one argument before the plain overload runs.
 * Stop-reminding answers live in the preferences from DialogRunner.getPreferencesState, and the
 * file browser loops on an I/O thread, blocking on one list dialog per folder.
 */
package com.fenvolia.taskerm.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.role.RoleManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.telephony.TelephonyManager;
import android.text.InputType;

import com.fenvolia.taskerm.action.system.PackageAction;
import com.fenvolia.taskerm.contacts.ContactData;
import com.fenvolia.taskerm.genericaction.CursorMimeType;
import com.fenvolia.taskerm.genericaction.GenericActionActivityPickShortcut;
import com.fenvolia.taskerm.net.WifiScanAction;
import com.fenvolia.taskerm.settings.ComponentNameList;
import com.fenvolia.taskerm.util.LiteralTextSource;
import com.fenvolia.taskerm.util.MessageError;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.ExtensionsKt;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SimpleResultError;
import com.fenvolia.taskerm.util.SimpleResultSuccess;
import com.fenvolia.taskerm.util.TaskResult;
import com.fenvolia.taskerm.util.TextSource;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.TaskerDataRO;
import net.ixletro.android.taskerm.Task;
import net.ixletro.android.taskerm.RootAccess;
import net.ixletro.android.taskerm.ValueList;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Shows the app's dialogs: messages, questions, text input and pickers for apps, devices,
 * networks, calendars and more. Each returns a Single that shows the dialog on the main thread
 * when subscribed and emits what the user chose. Titles and texts may be string resource ids,
 * CharSequences or text sources.
 */
public final class DialogHelper {
    /** Input flags (as in the text action): render the message as HTML, multi-line input, pre-select the input. */
    public static final int FLAG_HTML = 4;
    /**
     * Flags are bits combined with |, and input() tests each with &: 20 (16 | 4) gives a
     * multi-line box under an HTML message.
     */
    public static final int FLAG_MULTI_LINE = 16;
    public static final int FLAG_SELECT_ALL = 16384;

    /**
     * Prefix of the preference keys used by dialogOkStopReminding; each resolved message text gets
     * its own key, the prefix followed by that text.
     */
    private static final String STOP_REMINDING_PREFIX = "stopreminding-";

    /**
     * Only static members; no instances are made.
     */
    private DialogHelper() {
    }

    // ---- plumbing

    /** A string resource id (0 for none), a CharSequence or a text source, as text. */
    static CharSequence text(Context context, Object value) {
        // null stays null, which is what buttons() and input() pass for a part that is left out.
        if (value == null) return null;
        // Only an Integer counts as a resource id; 0 means none, and getText keeps any styling the
        // resource has.
        if (value instanceof Integer) return ((Integer) value) == 0 ? null : context.getText((Integer) value);
        if (value instanceof LiteralTextSource) return ((LiteralTextSource) value).getValue();
        if (value instanceof TextSource) return ((TextSource) value).resolve(context);
        if (value instanceof CharSequence) return (CharSequence) value;
        // Anything else, e.g. a Long 5, becomes its toString "5" rather than a resource lookup,
        // since only Integer is read as an id.
        return value.toString();
    }

    private static Single<DialogResult3> buttons(Context context, Object title, Object message, Object positive, Object negative, Object neutral) {
        // Every part goes through text(), so ids, texts and sources mix freely; the initial text
        // is null, as for dialogs without input, with no select-all, input type 0 and no hint.
        return new TextBoxDialog(context, text(context, title), text(context, message), null, text(context, positive), text(context, negative), text(context, neutral), false, 0, null).show();
    }

    private static Single<DialogResult3> ok(Context context, Object title, Object message) {
        // No negative or neutral button: both are passed as null.
        return buttons(context, title, message, android.R.string.ok, null, null);
    }

    private static Single<DialogResult3> okCancel(Context context, Object title, Object message, int neutral) {
        // neutral is a string id; 0 leaves it out through text().
        return buttons(context, title, message, android.R.string.ok, android.R.string.cancel, neutral);
    }

    private static Single<DialogResult3> yesNo(Context context, Object title, Object message, int neutral) {
        return buttons(context, title, message, android.R.string.yes, android.R.string.no, neutral);
    }

    /** A text box holding initial, under message; OK and Cancel. */
    private static Single<DialogResult3> input(Context context, Object title, Object message, String initial, int neutral, int flags, int inputType, Object hint) {
        // Input type 0 falls back to plain text; with FLAG_MULTI_LINE and type 0, the box gets
        // TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_MULTI_LINE.
        int type = inputType != 0 ? inputType : InputType.TYPE_CLASS_TEXT;
        if ((flags & FLAG_MULTI_LINE) != 0) type |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        CharSequence shownMessage = text(context, message);
        // FLAG_HTML affects only the message; the title and initial text stay as given.
        if (shownMessage != null && (flags & FLAG_HTML) != 0) shownMessage = android.text.Html.fromHtml(shownMessage.toString(), android.text.Html.FROM_HTML_MODE_LEGACY);
        // A null initial becomes "", so the box starts empty; the buttons are always OK and
        // Cancel, plus neutral when it is non-zero.
        return new TextBoxDialog(context, text(context, title), shownMessage, initial == null ? "" : initial, context.getText(android.R.string.ok), context.getText(android.R.string.cancel), text(context, neutral), (flags & FLAG_SELECT_ALL) != 0, type, text(context, hint)).show();
    }

    /** The typed text, or an error when the dialog was not confirmed. */
    private static Single<String> typedText(Single<DialogResult3> dialog) {
        return dialog.map(result -> {
            // Cancel, the neutral button and a close without a button all end the Single with an
            // error, so callers only get text that was confirmed.
            if (!result.isPositive()) throw new RuntimeException("Cancelled");
            // A confirmed box with no text reads as "".
            return result.getText() == null ? "" : result.getText();
        });
    }

    /** With a text box the text is its initial content and description the message; without, text is the message. */
    private static Single<DialogResult3> okCancelOrInput(Context context, Object title, Object text, int neutral, boolean withInput, Object description, int flags, int inputType) {
        // Without a box, text is the message and description goes unused.
        if (!withInput) return okCancel(context, title, text, neutral);
        // text may be an id or a source, resolved to a String for the box; description becomes the
        // message above it.
        CharSequence initial = text(context, text);
        return input(context, title, description, initial == null ? null : initial.toString(), neutral, flags, inputType, null);
    }

    private static Disposable showNow(Single<DialogResult3> dialog) {
        // Subscribes at once with empty handlers, so the dialog starts right away and an error is
        // dropped instead of reaching RxJava's global error handler.
        return dialog.subscribe(result -> {
        }, error -> {
        });
    }

    private static String string(Context context, int resId, Object... args) {
        // args fill the format placeholders of the resource, as in Context.getString.
        return context.getString(resId, args);
    }

    // ---- shortcuts

    /** Lets the user pick an app's shortcut; gives its intent as a URI. */
    public static Single<Object> showShortcutDialog(Context context) {
        return new GenericActionActivityPickShortcut().run(context).flatMap(ShortcutUriExtractor.INSTANCE);
    }

    // ---- messages

    /** Shows text at once. */
    public static Disposable showMessage(Context context, int text) {
        // Subscribed at once, OK only and no title; the returned Disposable is the only handle on
        // it.
        return showNow(ok(context, null, text));
    }

    /**
     * This method and each one-line method after it, up to the three-argument dialogOk, is the
     * OK-only dialog of ok() under another name.
     */
    public static Single<DialogResult3> showMessage(Context context, Object title, Object text) {
        return ok(context, title, text);
    }

    public static Single<DialogResult3> showMessageDialog(Context context, Object title, Object text) {
        return ok(context, title, text);
    }

    public static Single<DialogResult3> dialogMessage(Context context, Object title, Object text) {
        return ok(context, title, text);
    }

    public static Single<DialogResult3> displayMessage(Context context, Object title, Object text) {
        return ok(context, title, text);
    }

    public static Single<DialogResult3> displaySimpleMessage(Context context, Object title, Object text) {
        return ok(context, title, text);
    }

    public static Single<DialogResult3> displayMessageSimple(Context context, Object title, Object text) {
        return ok(context, title, text);
    }

    public static Single<DialogResult3> showInfo(Context context, Object title, Object text) {
        return ok(context, title, text);
    }

    public static Single<DialogResult3> dialogInfo(Context context, Object title, Object text) {
        return ok(context, title, text);
    }

    public static Single<DialogResult3> showOkDialog(Context context, Object title, Object text) {
        return ok(context, title, text);
    }

    public static Single<DialogResult3> showOkDialogWithText(Context context, Object title, Object text) {
        return ok(context, title, text);
    }

    public static Single<DialogResult3> showOkDialogWithTitleText(Context context, Object title, Object text) {
        return ok(context, title, text);
    }

    public static Single<DialogResult3> dialogOk(Context context, Object title, Object text) {
        return ok(context, title, text);
    }

    /** OK (or positive), plus other as the neutral button when given. */
    public static Single<DialogResult3> dialogOk(Context context, Object title, Object text, Object other, Object positive) {
        // A null positive falls back to the system OK label; other is the neutral button and is
        // left out when null.
        return buttons(context, title, text, positive != null ? positive : android.R.string.ok, null, other);
    }

    public static Single<DialogResult3> dialogOk(Context context, Object title, Object text, Object other, Object positive, int mask, Object marker) {
        // Bit 8 leaves out other and bit 16 restores OK: mask 24 gives a plain OK dialog whatever
        // other and positive hold.
        return dialogOk(context, title, text, (mask & 8) != 0 ? null : other, (mask & 16) != 0 ? null : positive);
    }

    public static Single<DialogResult3> showOkDialog$default(Context context, Object title, Object text, Object other, Object positive, int mask, Object marker) {
        // Same as the masked dialogOk.
        return dialogOk(context, title, text, other, positive, mask, marker);
    }

    /** OK, plus negative and neutral buttons when given (0 for none); flags as in FLAG_HTML. */
    public static Single<DialogResult3> showDialog(Context context, Object title, Object text, int neutral, int negative, Object positive, int flags) {
        CharSequence message = text(context, text);
        // FLAG_HTML turns the message into styled text before it reaches the dialog.
        if (message != null && (flags & FLAG_HTML) != 0) message = android.text.Html.fromHtml(message.toString(), android.text.Html.FROM_HTML_MODE_LEGACY);
        // negative and neutral are string ids, 0 for none, both resolved through text().
        return buttons(context, title, message, positive != null ? positive : android.R.string.ok, negative, neutral);
    }

    public static Single<DialogResult3> showDialog(Context context, Object title, Object text, int neutral, int negative, Object positive, int flags, int mask, Object marker) {
        // Bits 8, 16, 32 and 64 reset neutral, negative, positive and flags: mask 64 with flags 4
        // shows the message as plain text.
        return showDialog(context, title, text, (mask & 8) != 0 ? 0 : neutral, (mask & 16) != 0 ? 0 : negative, (mask & 32) != 0 ? null : positive, (mask & 64) != 0 ? 0 : flags);
    }

    /**
     * Same dialog as the masked showDialog, as is showAlert$default below.
     */
    public static Single<DialogResult3> dialogOk$default(Context context, Object title, Object text, int neutral, int negative, Object positive, int flags, int mask, Object marker) {
        return showDialog(context, title, text, neutral, negative, positive, flags, mask, marker);
    }

    public static Single<DialogResult3> showAlert$default(Context context, Object title, Object text, int neutral, int negative, Object positive, int flags, int mask, Object marker) {
        return showDialog(context, title, text, neutral, negative, positive, flags, mask, marker);
    }

    /** OK and "don't remind me again"; once the latter was chosen for this text, emits OK without showing. */
    public static Single<DialogResult3> dialogOkStopReminding(Context context, Object title, Object text, int neutral, int negative, Object positive, int flags, int mask, Object marker) {
        // The key is built from the resolved message, so the same text given as an id or as a
        // string shares one flag; a null message gives the key "stopreminding-null".
        CharSequence message = text(context, text);
        SharedPreferences state = DialogRunner.getPreferencesState(context);
        String key = STOP_REMINDING_PREFIX + message;
        // Once suppressed, this answers POSITIVE at once and shows nothing.
        if (state.getBoolean(key, false)) return Single.just(new DialogResult3(DialogResult3.POSITIVE));
        // OK plus the stop-reminding button in the neutral slot.
        return buttons(context, title, message, android.R.string.ok, null, R.string.dlg_stop_reminding).map(result -> {
            // OK and any close without a button pass through unchanged.
            if (!result.isNeutral()) return result;
            // The choice is stored (apply writes in the background) and then reported as if OK had
            // been pressed.
            state.edit().putBoolean(key, true).apply();
            return new DialogResult3(DialogResult3.POSITIVE);
        });
    }

    /** OK, Cancel and "don't remind me again" (which is remembered for this text and counts as cancel, as does Cancel). */
    public static Single<DialogResult3> dialogOkCancelStopReminders(Context context, Object title, Object text) {
        CharSequence message = text(context, text);
        SharedPreferences state = DialogRunner.getPreferencesState(context);
        // Keyed by the resolved message text alone, without the stop-reminding prefix.
        String key = String.valueOf(message);
        // A suppressed question answers CANCEL without being shown.
        if (state.getBoolean(key, false)) return Single.just(new DialogResult3(DialogResult3.CANCEL));
        return okCancel(context, title, message, R.string.dlg_stop_reminding).map(result -> {
            // Only the neutral button stores the flag.
            if (result.isNeutral()) state.edit().putBoolean(key, true).apply();
            // Everything but OK, the stop-reminding button included, is reported as CANCEL, so
            // callers handle just two outcomes.
            return result.isPositive() ? result : new DialogResult3(DialogResult3.CANCEL);
        });
    }

    public static Single<DialogResult3> message(Context context, Object title, Object text, int neutral) {
        // neutral is a string id, 0 for none.
        return buttons(context, title, text, android.R.string.ok, null, neutral);
    }

    /** The text with an extra button that opens url. */
    public static Single<DialogResult3> showMessageWithLink(Context context, Object text, String url) {
        return buttons(context, null, text, android.R.string.ok, null, R.string.dlg_open_link).map(result -> {
            // FLAG_ACTIVITY_NEW_TASK lets a context that isn't an activity start the viewer; with
            // no app for the link, startActivity throws and the Single ends with that error.
            if (result.isNeutral()) context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return result;
        });
    }

    public static Single<DialogResult3> showMinApiDialog(Context context, int minApi) {
        // minApi is formatted into the resource text.
        return ok(context, null, string(context, R.string.dlg_needs_min_api, minApi));
    }

    public static Single<DialogResult3> dialogMinimumSdk(Context context, int minApi) {
        return showMinApiDialog(context, minApi);
    }

    public static Single<DialogResult3> showNoRootOrAdb(Context context) {
        return ok(context, null, R.string.dlg_needs_root_or_adb_wifi);
    }

    /** Positive and negative buttons under title; the text is followed by message when given. */
    public static Single<DialogResult3> showTwoButtonDialog(Context context, Object title, Object text, int positive, int negative, Object message) {
        CharSequence shown = text(context, text);
        CharSequence extra = text(context, message);
        // Joins with a blank line: "A" and "B" give "A", an empty line, then "B"; a null text
        // leaves only the message, and a null message leaves only the text.
        if (extra != null) shown = shown == null ? extra : shown + "\n\n" + extra;
        return buttons(context, title, shown, positive, negative, null);
    }

    public static Single<DialogResult3> showOkNeutral(Context context, Object title, Object text, int positive, int neutral, Object negative, int flags, int mask, Object marker) {
        // Bit 8 or a positive of 0 gives OK, bit 32 drops negative, and bit 16 drops neutral.
        return buttons(context, title, text, (mask & 8) != 0 || positive == 0 ? android.R.string.ok : positive, (mask & 32) != 0 ? null : negative, (mask & 16) != 0 ? 0 : neutral);
    }

    public static Single<DialogResult3> dialogWithButtons(Context context, Object title, Object text, Object positive, Object negative, Object neutral, Object unused1, Object unused2, int mask, Object marker) {
        // Bits 8, 16 and 32 leave out positive, negative and neutral; all three go through text(),
        // so each may be an id, a text or null.
        return buttons(context, title, text, (mask & 8) != 0 ? null : positive, (mask & 16) != 0 ? null : negative, (mask & 32) != 0 ? null : neutral);
    }

    // ---- questions

    public static Single<DialogResult3> confirm(Context context, Object title, Object text) {
        // OK and Cancel only.
        return okCancel(context, title, text, 0);
    }

    public static Single<DialogResult3> confirm(Context context, Object title, Object text, int neutral, int mask, Object marker) {
        // Bit 8 drops the neutral button.
        return okCancel(context, title, text, (mask & 8) != 0 ? 0 : neutral);
    }

    /** Yes, No and an extra option (neutral). */
    public static Single<DialogResult3> confirmWithExtraButton(Context context, Object title, Object text, int extra) {
        return yesNo(context, title, text, extra);
    }

    /**
     * Another name for the masked confirm, as are showDialog$default, dialogOkCancel$default and
     * showTextDialog below.
     */
    public static Single<DialogResult3> showConfirmation(Context context, Object title, Object text, int neutral, int mask, Object marker) {
        return confirm(context, title, text, neutral, mask, marker);
    }

    /** Shows the question at once and runs onConfirm when it is confirmed. */
    public static Disposable showConfirmationDialog(Context context, Object title, Object text, Function0<?> onConfirm) {
        // Subscribes at once; onConfirm runs only for OK, and errors and every other answer are
        // dropped.
        return okCancel(context, title, text, 0).subscribe(result -> {
            if (result.isPositive()) onConfirm.invoke();
        }, error -> {
        });
    }

    public static Single<DialogResult3> showDialog$default(Context context, Object title, Object text, int neutral, int mask, Object marker) {
        return confirm(context, title, text, neutral, mask, marker);
    }

    public static Single<DialogResult3> dialogOkCancel$default(Context context, Object title, Object text, int neutral, int mask, Object marker) {
        return confirm(context, title, text, neutral, mask, marker);
    }

    public static Single<DialogResult3> showTextDialog(Context context, Object title, Object text, int neutral, int mask, Object marker) {
        return confirm(context, title, text, neutral, mask, marker);
    }

    /**
     * This method and the ones after it, down to showPermissionExplanation, are OK/Cancel dialogs
     * without a neutral button.
     */
    public static Single<DialogResult3> showOkCancel(Context context, Object title, Object text) {
        return okCancel(context, title, text, 0);
    }

    public static Single<DialogResult3> showOkCancelDialog(Context context, Object title, Object text) {
        return okCancel(context, title, text, 0);
    }

    public static Single<DialogResult3> showMissingPermissions(Context context, Object title, Object text) {
        return okCancel(context, title, text, 0);
    }

    public static Single<DialogResult3> showMissingPermissionsDialog(Context context, Object title, Object text) {
        return okCancel(context, title, text, 0);
    }

    public static Single<DialogResult3> showPermissionExplanation(Context context, Object title, Object text) {
        return okCancel(context, title, text, 0);
    }

    public static Single<DialogResult3> showYesNo(Context context, Object title, Object text) {
        // Yes and No without a third button; showYesNoDialog and displayQuestion below are the
        // same.
        return yesNo(context, title, text, 0);
    }

    public static Single<DialogResult3> showYesNoDialog(Context context, Object title, Object text) {
        return yesNo(context, title, text, 0);
    }

    public static Single<DialogResult3> showYesNoDialog$default(Context context, Object title, Object text, int neutral, int mask, Object marker) {
        // Bit 8 drops the neutral button; dialogYesNo below defers to this.
        return yesNo(context, title, text, (mask & 8) != 0 ? 0 : neutral);
    }

    public static Single<DialogResult3> displayQuestion(Context context, Object title, Object text) {
        return yesNo(context, title, text, 0);
    }

    public static Single<DialogResult3> dialogYesNo(Context context, Object title, Object text, int neutral, int mask, Object marker) {
        return showYesNoDialog$default(context, title, text, neutral, mask, marker);
    }

    public static Single<DialogResult3> dialogTrueFalse(Context context, Object title, Object text, int neutral, int mask, Object marker) {
        // True and False labels in place of Yes and No; bit 8 drops the neutral button.
        return buttons(context, title, text, R.string.dlg_true, R.string.dlg_false, (mask & 8) != 0 ? 0 : neutral);
    }

    public static Single<DialogResult3> onOff$default(Context context, Object title, Object text, int neutral, int mask, Object marker) {
        // Bit 4 drops the message and bit 8 the neutral button; On is the positive answer and Off
        // the negative.
        return buttons(context, title, (mask & 4) != 0 ? null : text, R.string.dlg_on, R.string.dlg_off, (mask & 8) != 0 ? 0 : neutral);
    }

    public static Single<DialogResult3> showOnOffDialog(Context context, Object title, Object text, int neutral, int mask, Object marker) {
        return onOff$default(context, title, text, neutral, mask, marker);
    }

    // ---- OK/Cancel, optionally with a text box

    public static Single<DialogResult3> dialogOkCancel(Context context, Object title, Object text, int neutral, boolean withInput, Object description) {
        // No input flags, and plain text as the input type.
        return okCancelOrInput(context, title, text, neutral, withInput, description, 0, 0);
    }

    public static Single<DialogResult3> dialogOkCancel(Context context, Object title, Object text, int neutral, boolean withInput, Object description, int mask, Object marker) {
        // Bits 4, 8, 16 and 32 reset text, neutral, withInput and description: mask 16 turns the
        // box off even when withInput is true.
        return okCancelOrInput(context, title, (mask & 4) != 0 ? null : text, (mask & 8) != 0 ? 0 : neutral, (mask & 16) == 0 && withInput, (mask & 32) != 0 ? null : description, 0, 0);
    }

    /**
     * This method and the four masked names after it all lead to the masked dialogOkCancel.
     */
    public static Single<DialogResult3> dialogOkCancel$default(Context context, Object title, Object text, int neutral, boolean withInput, Object description, int mask, Object marker) {
        return dialogOkCancel(context, title, text, neutral, withInput, description, mask, marker);
    }

    public static Single<DialogResult3> showAlert(Context context, Object title, Object text, int neutral, boolean withInput, Object description, int mask, Object marker) {
        return dialogOkCancel(context, title, text, neutral, withInput, description, mask, marker);
    }

    public static Single<DialogResult3> showSelection(Context context, Object title, Object text, int neutral, boolean withInput, Object description, int mask, Object marker) {
        return dialogOkCancel(context, title, text, neutral, withInput, description, mask, marker);
    }

    public static Single<DialogResult3> inputText(Context context, Object title, Object text, int neutral, boolean withInput, Object description, int mask, Object marker) {
        return dialogOkCancel(context, title, text, neutral, withInput, description, mask, marker);
    }

    public static Single<DialogResult3> showTextInput$default(Context context, Object title, Object text, int neutral, boolean withInput, Object description, int mask, Object marker) {
        return dialogOkCancel(context, title, text, neutral, withInput, description, mask, marker);
    }

    /** As dialogOkCancel, with input flags (FLAG_*) and an input type for the text box. */
    public static Single<DialogResult3> inputText(Context context, Object title, Object text, int neutral, boolean withInput, Object description, Integer flags) {
        // A null flags counts as 0.
        return okCancelOrInput(context, title, text, neutral, withInput, description, flags == null ? 0 : flags, 0);
    }

    public static Single<DialogResult3> inputDialog(Context context, Object title, Object text, int neutral, boolean withInput, Object description, Integer flags, int inputType, Integer requestCode, Object unused) {
        // A null flags counts as 0; inputType 0 becomes plain text in input().
        return okCancelOrInput(context, title, text, neutral, withInput, description, flags == null ? 0 : flags, inputType);
    }

    public static Single<DialogResult3> inputDialog(Context context, Object title, Object text, int neutral, boolean withInput, Object description, Integer flags, int inputType, Integer requestCode, Object unused, int mask, Object marker) {
        // Bits 4 to 128 reset text, neutral, withInput, description, flags and inputType, in that
        // order: mask 128 gives plain text input whatever inputType says.
        return inputDialog(context, title, (mask & 4) != 0 ? null : text, (mask & 8) != 0 ? 0 : neutral, (mask & 16) == 0 && withInput, (mask & 32) != 0 ? null : description, (mask & 64) != 0 ? null : flags, (mask & 128) != 0 ? 0 : inputType, null, null);
    }

    public static Single<DialogResult3> dialogOkCancel$default(Context context, Object title, Object text, int neutral, boolean withInput, Object description, Integer flags, int inputType, Integer requestCode, Object unused, int mask, Object marker) {
        return inputDialog(context, title, text, neutral, withInput, description, flags, inputType, requestCode, unused, mask, marker);
    }

    /** A yes/no question whose answer is the result's value. */
    public static Single<InputDialogResult> askYesNo$default(Context context, Object title, Object text, int neutral, int mask, Object marker) {
        return showYesNoDialog$default(context, title, text, neutral, mask, marker).map(InputDialogResult::new);
    }

    /** As inputDialog; the text typed in is the result's text. */
    public static Single<InputDialogResult> askTextValue$default(Context context, Object title, Object text, int neutral, boolean withInput, Object description, Integer flags, int inputType, Integer requestCode, Object unused, int mask, Object marker) {
        return inputDialog(context, title, text, neutral, withInput, description, flags, inputType, requestCode, unused, mask, marker).map(InputDialogResult::new);
    }

    // ---- text input that emits the text (an error when cancelled)

    public static Single<String> dialogInput(Context context, Object title, Object text, String initial, String hint, String unused1, String unused2, int mask, Object marker) {
        // Bits 4, 8 and 16 reset text, initial and hint; typedText turns any answer but OK into an
        // error.
        return typedText(input(context, title, (mask & 4) != 0 ? null : text, (mask & 8) != 0 ? null : initial, 0, 0, 0, (mask & 16) != 0 ? null : hint));
    }

    public static Single<String> dialogInput$default(Context context, Object title, Object text, String initial, String hint, String unused1, String unused2, int mask, Object marker) {
        return dialogInput(context, title, text, initial, hint, unused1, unused2, mask, marker);
    }

    public static Single<String> showTextInput$default(Context context, Object title, Object text, Object initial, Object hint, Object unused1, Object unused2, int mask, Object marker) {
        // The initial text here may also be an id or a source, resolved through text().
        CharSequence start = (mask & 8) != 0 ? null : text(context, initial);
        return typedText(input(context, title, (mask & 4) != 0 ? null : text, start == null ? null : start.toString(), 0, 0, 0, (mask & 16) != 0 ? null : hint));
    }

    public static Single<String> showDialog$default(Context context, Object title, Object text, Object initial, Object hint, Object unused1, Object unused2, int mask, Object marker) {
        return showTextInput$default(context, title, text, initial, hint, unused1, unused2, mask, marker);
    }

    /** Title and description with OK and Cancel; emits whether it was confirmed. */
    public static Single<Boolean> showTextInput(Context context, Object title, Object text, Object positive, Object negative, int mask, Object marker) {
        // Bit 8 or a null positive gives OK, and bit 16 or a null negative gives Cancel; any close
        // but the positive button maps to false.
        return buttons(context, title, text, (mask & 8) != 0 || positive == null ? android.R.string.ok : positive, (mask & 16) != 0 || negative == null ? android.R.string.cancel : negative, null).map(DialogResult3::isPositive);
    }

    /** A value typed in under the variable's name. */
    public static Single<String> pickValue(Context context, String name) {
        // The name is the title; there is no message, the box starts empty, and anything but OK is
        // an error.
        return typedText(input(context, name, null, null, 0, 0, 0, null));
    }

    public static Single<String> pickValueAlt(Context context, String name) {
        return pickValue(context, name);
    }

    /** Any typed value; "" when cancelled. */
    public static Single<String> pickAny(Context context) {
        // Unlike typedText, this never fails: any answer but a confirmed text gives "".
        return input(context, R.string.dlg_enter_value, null, null, 0, 0, 0, null).map(result -> result.isPositive() && result.getText() != null ? result.getText() : "");
    }

    // ---- tasks, profiles, projects and scenes of the user's data, by name

    /** One of items sorted by name, scrolled to the one called selected. */
    private static <T> Single<DialogResult<T>> pickNamed(Activity activity, int title, List<T> items, Function1<T, String> nameOf, String selected) {
        // Sorted on a copy so the caller's list keeps its order; null names compare as "null".
        List<T> sorted = new ArrayList<>(items);
        sorted.sort((a, b) -> String.valueOf(nameOf.invoke(a)).compareToIgnoreCase(String.valueOf(nameOf.invoke(b))));
        int first = 0;
        // No break, so with duplicate names the last one wins, and the match is case-sensitive
        // though the sort is not. Names alpha, Beta and Gamma with selected "Gamma" give first 2;
        // no match leaves 0, the top.
        for (int i = 0; i < sorted.size(); i++) {
            if (selected != null && selected.equals(nameOf.invoke(sorted.get(i)))) first = i;
        }
        // A final copy for the lambda below.
        final int firstVisible = first;
        // Sorting is off because the list is already in order, so firstVisible, an index into
        // sorted, is also its row; defer builds a new dialog on each subscription.
        return Single.defer(() -> DialogRunner.show(new BaseListDialog<T>(activity, activity.getString(title), sorted, false,
                item -> new DialogItem(String.valueOf(nameOf.invoke(item))), null, activity.getString(R.string.dlg_no_items), true, null, null, firstVisible, null, null, null, null, null, null, null)));
    }

    /** Emits the index among data's projects, with the project, of the one picked from a list in their order. */
    public static Single<kotlin.Pair<Integer, net.ixletro.android.taskerm.Project>> showProjectSelectDialog(Activity activity, net.ixletro.android.taskerm.TaskerData data, int title) {
        List<net.ixletro.android.taskerm.Project> projects = data.getProjects();
        // Sorting is off, so the projects appear in the order data holds them.
        return Single.defer(() -> DialogRunner.show(new BaseListDialog<net.ixletro.android.taskerm.Project>(activity, activity.getString(title), projects, false,
                item -> new DialogItem(item.getName()), null, activity.getString(R.string.dlg_no_items), null, null, null, null, null, null, null, null, null, null, null)))
                .map(result -> {
                    net.ixletro.android.taskerm.Project project = result.getSelectedItem();
                    // No project means the list was closed, which is reported as an error.
                    if (project == null) throw new RuntimeException("Cancelled");
                    // indexOf finds the first project equal to the pick, which is its position in
                    // data's list.
                    return new kotlin.Pair<>(projects.indexOf(project), project);
                });
    }

    public static Single<DialogResult<net.ixletro.android.taskerm.Task>> pickTask$default(Activity activity, net.ixletro.android.taskerm.ActiveTaskerData data, String selected, Object unused, boolean unused2, int mask, Object marker) {
        return pickNamed(activity, R.string.word_task, data.getTasks(-2, false), net.ixletro.android.taskerm.Task::getName, selected);
    }

    public static Single<DialogResult<net.ixletro.android.taskerm.ProjectScene>> pickProfile$default(Activity activity, net.ixletro.android.taskerm.ActiveTaskerData data, String selected, Object unused, boolean unused2, int mask, Object marker) {
        return pickNamed(activity, R.string.word_profile, data.getProfiles(), net.ixletro.android.taskerm.ProjectScene::getName, selected);
    }

    public static Single<DialogResult<net.ixletro.android.taskerm.ProjectTask>> pickProject$default(Activity activity, net.ixletro.android.taskerm.ActiveTaskerData data, String selected, Object unused, boolean unused2, int mask, Object marker) {
        return pickNamed(activity, R.string.word_project, new ArrayList<net.ixletro.android.taskerm.ProjectTask>(data.getProjects()), net.ixletro.android.taskerm.ProjectTask::getName, selected);
    }

    public static Single<DialogResult<net.ixletro.android.taskerm.Scene>> pickScene$default(Activity activity, net.ixletro.android.taskerm.ActiveTaskerData data, String selected, Object unused, boolean unused2, int mask, Object marker) {
        return pickNamed(activity, R.string.word_scene, data.getScenes(-2, false), net.ixletro.android.taskerm.Scene::getName, selected);
    }

    /** A date, starting from initial (today when null); fails when cancelled. */
    public static Single<PickedDate> dialogPickDate(Context context, PickedDate initial, Object unused, String title, int mask, Object marker) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        int year = initial != null ? initial.getYear() : now.get(java.util.Calendar.YEAR);
        // Calendar and DatePickerDialog count months from 0 while PickedDate counts from 1: an
        // initial month 3 opens on index 2, and a picked index 2 comes back as 3.
        int month = initial != null ? initial.getMonth() - 1 : now.get(java.util.Calendar.MONTH);
        int day = initial != null ? initial.getDay() : now.get(java.util.Calendar.DAY_OF_MONTH);
        return Single.create(emitter -> DialogRunner.runOnMain(() -> {
            android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(context, (view, y, m, d) -> emitter.onSuccess(new PickedDate(y, m + 1, d)), year, month, day);
            // A null or empty title keeps the dialog's own title.
            if (title != null && !title.isEmpty()) dialog.setTitle(title);
            // Cancelling ends with an error; tryOnError drops it if the Single has already ended
            // or been disposed, so it never reaches RxJava's global error handler.
            dialog.setOnCancelListener(d -> emitter.tryOnError(new RuntimeException("No date selected")));
            dialog.show();
        }));
    }

    /** A time of day, starting from initial (now when null); fails when cancelled. */
    public static Single<PickedTime> dialogPickTime(Context context, PickedTime initial, Object unused, String title, int mask, Object marker) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        int hour = initial != null ? initial.getHour() : now.get(java.util.Calendar.HOUR_OF_DAY);
        int minute = initial != null ? initial.getMinute() : now.get(java.util.Calendar.MINUTE);
        return Single.create(emitter -> DialogRunner.runOnMain(() -> {
            // A 24-hour or 12-hour clock, following the system setting; hours are 0 to 23 either
            // way.
            android.app.TimePickerDialog dialog = new android.app.TimePickerDialog(context, (view, h, m) -> emitter.onSuccess(new PickedTime(h, m)), hour, minute, android.text.format.DateFormat.is24HourFormat(context));
            if (title != null && !title.isEmpty()) dialog.setTitle(title);
            dialog.setOnCancelListener(d -> emitter.tryOnError(new RuntimeException("No time selected")));
            dialog.show();
        }));
    }

    /** A colour as #AARRGGBB, starting from color. */
    public static Single<DialogResult3> pickColor(Context context, int color) {
        // Eight upper-case hex digits, zero-padded; a negative int prints as its unsigned bits, so
        // 0xFFFF0000 gives "#FFFF0000" and 0x00FF00 gives "#0000FF00". The typed text is emitted
        // unparsed.
        return input(context, R.string.dlg_pick_color, null, String.format(Locale.US, "#%08X", color), 0, 0, 0, "#AARRGGBB");
    }

    // ---- TextBoxDialog

    public static Single<DialogResult3> showDialog(TextBoxDialog dialog) {
        // This method and the four after it only call show() on a dialog built elsewhere.
        return dialog.show();
    }

    public static Single<DialogResult3> show(TextBoxDialog dialog) {
        return dialog.show();
    }

    public static Single<DialogResult3> textBoxDialog(TextBoxDialog dialog) {
        return dialog.show();
    }

    public static Single<DialogResult3> dialogTextBox(TextBoxDialog dialog) {
        return dialog.show();
    }

    public static Single<DialogResult3> showTextInputDialog(TextBoxDialog dialog) {
        return dialog.show();
    }

    // ---- permissions that are granted with ADB

    private static Single<DialogResult3> grantWithAdb(Context context, String what, String command) {
        // what and command fill the resource's placeholders.
        return ok(context, R.string.dlg_grant_with_adb_title, string(context, R.string.dlg_grant_with_adb, what, command));
    }

    private static Single<DialogResult3> grantPermissionWithAdb(Context context, String permission) {
        // The command names this app's own package, e.g. "adb shell pm grant <package>
        // android.permission.DUMP".
        return grantWithAdb(context, permission, "adb shell pm grant " + context.getPackageName() + " " + permission);
    }

    public static Single<DialogResult3> dialogSecureSettingsPermissions(Context context, Object title, Object text, int neutral, boolean unused1, boolean unused2, boolean unused3, int mask, Object marker) {
        // && binds before ||: a title or text that is given and not masked by bit 2 or 4 is shown
        // instead, with OK and the neutral button; mask 6 always gives the WRITE_SECURE_SETTINGS
        // help.
        if ((mask & 2) == 0 && title != null || (mask & 4) == 0 && text != null) return buttons(context, title, text, android.R.string.ok, null, (mask & 8) != 0 ? 0 : neutral);
        return grantPermissionWithAdb(context, "android.permission.WRITE_SECURE_SETTINGS");
    }

    public static Single<DialogResult3> showWriteSecureSettingsHelp$default(Context context, Object title, Object text, int neutral, boolean unused1, boolean unused2, boolean unused3, int mask, Object marker) {
        return dialogSecureSettingsPermissions(context, title, text, neutral, unused1, unused2, unused3, mask, marker);
    }

    public static Single<DialogResult3> showSecureSettingsDialog(Context context) {
        return grantPermissionWithAdb(context, "android.permission.WRITE_SECURE_SETTINGS");
    }

    public static Single<DialogResult3> dialogVolumeLongPressPermissions(Context context) {
        return grantPermissionWithAdb(context, "android.permission.SET_VOLUME_KEY_LONG_PRESS_LISTENER");
    }

    public static Single<DialogResult3> showVolumeKeyLongPressDialog(Context context) {
        return dialogVolumeLongPressPermissions(context);
    }

    public static Single<DialogResult3> dialogModifyQuietModePermissions(Context context) {
        return grantPermissionWithAdb(context, "android.permission.MODIFY_QUIET_MODE");
    }

    public static Single<DialogResult3> showModifyQuietModeDialog(Context context) {
        return dialogModifyQuietModePermissions(context);
    }

    public static Single<DialogResult3> dialogMediaKeyPermissions(Context context) {
        return grantPermissionWithAdb(context, "android.permission.SET_MEDIA_KEY_LISTENER");
    }

    public static Single<DialogResult3> showMediaKeyListenerDialog(Context context) {
        return dialogMediaKeyPermissions(context);
    }

    public static Single<DialogResult3> dialogDumpPermissions(Context context) {
        return grantPermissionWithAdb(context, "android.permission.DUMP");
    }

    public static Single<DialogResult3> showDumpDialog(Context context) {
        return dialogDumpPermissions(context);
    }

    public static Single<DialogResult3> dialogReadLogsPermissions(Context context) {
        return grantPermissionWithAdb(context, "android.permission.READ_LOGS");
    }

    public static Single<DialogResult3> showReadLogsDialog(Context context) {
        return dialogReadLogsPermissions(context);
    }

    public static Single<DialogResult3> dialogAdbWifiPermissions(Context context) {
        // A fixed command that needs no package name.
        return grantWithAdb(context, string(context, R.string.dlg_adb_wifi), "adb tcpip 5555");
    }

    public static Single<DialogResult3> showAdbWifiDialog(Context context) {
        return dialogAdbWifiPermissions(context);
    }

    public static Single<DialogResult3> showAdbWifiHelp(Context context) {
        return dialogAdbWifiPermissions(context);
    }

    public static Single<DialogResult3> dialogDeviceOwnerPermissions(Context context) {
        // Joins the package and the receiver class found by deviceAdminReceiver into the component
        // that dpm expects.
        return grantWithAdb(context, string(context, R.string.dlg_device_owner), "adb shell dpm set-device-owner " + context.getPackageName() + "/" + deviceAdminReceiver(context));
    }

    public static Single<DialogResult3> showDeviceOwnerDialog(Context context) {
        return dialogDeviceOwnerPermissions(context);
    }

    public static Single<DialogResult3> showOverlayDialog(Context context) {
        // The app ops commands grant by operation name, not by permission.
        return grantWithAdb(context, "SYSTEM_ALERT_WINDOW", "adb shell appops set " + context.getPackageName() + " SYSTEM_ALERT_WINDOW allow");
    }

    public static Single<DialogResult3> dialogScreenCapturePermission(Context context) {
        return grantWithAdb(context, "PROJECT_MEDIA", "adb shell appops set " + context.getPackageName() + " PROJECT_MEDIA allow");
    }

    // ---- special permissions, granted in the system's settings

    /**
     * Says what is missing and, if the user agrees, opens the settings screen where it is granted.
     * Success means that the screen opened; the grant itself is checked again afterwards.
     */
    private static Single<SimpleResult> requestInSettings(Activity activity, Object what, Intent intent) {
        // what may be an id, a text or a source; it fills the message together with the app's
        // name.
        CharSequence message = string(activity, R.string.dc_missing_permissions, ContextUtils.getAppName(activity), text(activity, what));
        return okCancel(activity, R.string.dt_missing_permissions, message, 0).map(result -> {
            // Declining makes a failed result naming what was missing, not an error in the Single.
            if (!result.isPositive()) return new SimpleResultError("Permission not granted: " + text(activity, what));
            try {
                activity.startActivityForResult(intent, 0);
                return new SimpleResultSuccess();
            } catch (ActivityNotFoundException e) {
                return new SimpleResultError(e);
            }
        });
    }

    private static Intent appSettings(Activity activity, String action) {
        // The package: URI points the settings screen at this app.
        return new Intent(action, Uri.parse("package:" + activity.getPackageName()));
    }

    public static Single<SimpleResult> requestNotificationAccess(Activity activity) {
        return requestInSettings(activity, R.string.permission_NOTIFICATION_ACCESS, new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }

    public static Single<SimpleResult> requestDigitalAssistant(Activity activity) {
        return requestInSettings(activity, R.string.permission_DIGITAL_ASSISTANT, new Intent(Settings.ACTION_VOICE_INPUT_SETTINGS));
    }

    public static Single<SimpleResult> requestNotificationPolicyAccess(Activity activity) {
        return requestInSettings(activity, R.string.permission_ACCESS_NOTIFICATION_POLICY, new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
    }

    public static Single<SimpleResult> requestManageExternalStorage(Activity activity) {
        return requestInSettings(activity, R.string.access_storage, appSettings(activity, Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION));
    }

    /** Background location is only offered on the app's own settings screen. */
    public static Single<SimpleResult> requestBackgroundLocation(Activity activity) {
        return requestInSettings(activity, "ACCESS_BACKGROUND_LOCATION", appSettings(activity, Settings.ACTION_APPLICATION_DETAILS_SETTINGS));
    }

    public static Single<SimpleResult> requestBodySensorsBackground(Activity activity) {
        return requestInSettings(activity, "BODY_SENSORS_BACKGROUND", appSettings(activity, Settings.ACTION_APPLICATION_DETAILS_SETTINGS));
    }

    /** Asks the system for the call screening role (Android 10 and later). */
    public static Single<SimpleResult> requestCallScreening(Activity activity) {
        // Before Android 10, a failed result comes back at once without a dialog, since
        // RoleManager is looked up only after this check.
        if (android.os.Build.VERSION.SDK_INT < 29) return Single.just(new SimpleResultError("Call screening needs Android 10"));
        RoleManager roleManager = activity.getSystemService(RoleManager.class);
        return requestInSettings(activity, "CALL_SCREENING", roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING));
    }

    /** Runs su, which makes the root manager ask the user. */
    public static Single<SimpleResult> requestSuperuser(Activity activity) {
        // The boolean answer becomes either success or a failed result.
        return RootAccess.canRoot(activity, false).map(rooted -> rooted ? (SimpleResult) new SimpleResultSuccess() : new SimpleResultError("No root access"));
    }

    /** The app's device admin receiver, as declared in its manifest. */
    private static String deviceAdminReceiver(Context context) {
        // Looks for this package's receivers of the device-admin-enabled broadcast, which a device
        // admin receiver handles.
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(new Intent("android.app.action.DEVICE_ADMIN_ENABLED").setPackage(context.getPackageName()), 0);
        // The first match's class name; with none, the literal "<receiver>" goes into the command.
        return receivers.isEmpty() ? "<receiver>" : receivers.get(0).activityInfo.name;
    }

    // ---- pickers

    private static <T> Single<T> pick(Activity activity, Object title, List<T> items, Function1<? super T, DialogItem> details, String nothingPicked) {
        // Sorted and filterable; details::invoke adapts the Java function to the list's label
        // function, and a null title reaches the list as "null" through String.valueOf.
        return DialogRunner.show(new BaseListDialog<T>(activity, String.valueOf(text(activity, title)), items, true, details::invoke, null, null, true, null, null, null, null, null, null, null, null, null, null)).map(result -> {
            T item = result.getItem();
            // With no buttons, an empty result means the list was closed; the error carries
            // nothingPicked.
            if (item == null) throw new RuntimeException(nothingPicked);
            return item;
        });
    }

    /** Several of items, starting with the checked ones; emits those checked when confirmed. */
    private static <T> Single<List<T>> pickSeveral(Activity activity, Object title, List<T> items, List<String> labels, Set<Integer> checked) {
        return Single.<List<T>>create(emitter -> DialogRunner.runOnMain(() -> {
            // checked holds positions in items, and each must be within its size.
            boolean[] state = new boolean[items.size()];
            for (int i : checked) state[i] = true;
            // Cancel has no listener of its own and just closes; every close then reaches the
            // dismiss listener, whose error tryOnError drops once OK has emitted.
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(text(activity, title))
                    .setMultiChoiceItems(labels.toArray(new CharSequence[0]), state, (d, which, isChecked) -> state[which] = isChecked)
                    .setPositiveButton(android.R.string.ok, (d, which) -> {
                        // OK collects the checked items in list order: state [false, true, true]
                        // gives items 1 and 2.
                        List<T> picked = new ArrayList<>();
                        for (int i = 0; i < state.length; i++) if (state[i]) picked.add(items.get(i));
                        emitter.onSuccess(picked);
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .setOnDismissListener(d -> emitter.tryOnError(new RuntimeException("Cancelled")))
                    .create();
            // Disposal from any thread posts the dismissal to the main thread.
            emitter.setCancellable(() -> DialogRunner.runOnMain(dialog::dismiss));
            dialog.show();
        }));
    }

    /**
     * Apps to choose from (those that handle filterIntent, else packageNames, else every app with
     * a launcher icon) in the app picker (AppSelect); emits the chosen package names joined by "/".
     */
    @SuppressWarnings("unchecked")
    public static Single<TaskResult<String, MessageError>> pickApp(Context context, Intent filterIntent, List<String> packageNames, boolean multiple, List<String> selected) {
        // AppSelect runs as a generic action; a result that is already a TaskResult is passed on,
        // and any other result is wrapped into a TaskResult built from its error message.
        return new com.fenvolia.taskerm.genericaction.GenericActionActivitySelectApp(filterIntent, packageNames, multiple, selected).run(context)
                .map(result -> result instanceof TaskResult ? (TaskResult<String, MessageError>) result
                        : new TaskResult<String, MessageError>(false, null, new MessageError(result.getErrorMessage())));
    }

    public static Single<TaskResult<String, MessageError>> pickApp(Context context, Intent filterIntent, List<String> packageNames, boolean multiple, List<String> selected, int mask, Object marker) {
        // Bits 2, 4, 8 and 16 reset filterIntent, packageNames, multiple and selected: mask 8
        // makes a single pick even when multiple is true.
        return pickApp(context, (mask & 2) != 0 ? null : filterIntent, (mask & 4) != 0 ? null : packageNames, (mask & 8) == 0 && multiple, (mask & 16) != 0 ? null : selected);
    }

    /**
     * This method and the five after it are the masked pickApp under other names.
     */
    public static Single<TaskResult<String, MessageError>> pickApp$default(Context context, Intent filterIntent, List<String> packageNames, boolean multiple, List<String> selected, int mask, Object marker) {
        return pickApp(context, filterIntent, packageNames, multiple, selected, mask, marker);
    }

    public static Single<TaskResult<String, MessageError>> chooseApp$default(Context context, Intent filterIntent, List<String> packageNames, boolean multiple, List<String> selected, int mask, Object marker) {
        return pickApp(context, filterIntent, packageNames, multiple, selected, mask, marker);
    }

    public static Single<TaskResult<String, MessageError>> pickPackage(Context context, Intent filterIntent, List<String> packageNames, boolean multiple, List<String> selected, int mask, Object marker) {
        return pickApp(context, filterIntent, packageNames, multiple, selected, mask, marker);
    }

    public static Single<TaskResult<String, MessageError>> dialogPickApp(Context context, Intent filterIntent, List<String> packageNames, boolean multiple, List<String> selected, int mask, Object marker) {
        return pickApp(context, filterIntent, packageNames, multiple, selected, mask, marker);
    }

    public static Single<TaskResult<String, MessageError>> dialogSelectApp(Context context, Intent filterIntent, List<String> packageNames, boolean multiple, List<String> selected, int mask, Object marker) {
        return pickApp(context, filterIntent, packageNames, multiple, selected, mask, marker);
    }

    public static Single<TaskResult<String, MessageError>> selectApp(Context context, Intent filterIntent, List<String> packageNames, boolean multiple, List<String> selected, int mask, Object marker) {
        return pickApp(context, filterIntent, packageNames, multiple, selected, mask, marker);
    }

    /** The home app to use; emits its package name. */
    public static Single<SimpleResult> selectLauncher(Context context) {
        // The HOME intent narrows the picker to launchers; a single pick with nothing preselected.
        return pickApp(context, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), null, false, null).map(result -> (SimpleResult) result);
    }

    /** One of the paired Bluetooth devices. */
    public static Single<DialogResult<BluetoothDevice>> dialogPairedBluetoothDevice(Activity activity) {
        return Single.defer(() -> {
            BluetoothManager manager = activity.getSystemService(BluetoothManager.class);
            // No Bluetooth service or adapter gives an empty list, which shows the no-items text.
            List<BluetoothDevice> devices = manager == null || manager.getAdapter() == null ? new ArrayList<>() : new ArrayList<>(manager.getAdapter().getBondedDevices());
            // Sorted by label, which reads "name (address)", or the address alone when the name is
            // null.
            return DialogRunner.show(new BaseListDialog<BluetoothDevice>(activity, activity.getString(R.string.dlg_pick_bluetooth_device), devices, true,
                    device -> new DialogItem(device.getName() == null ? device.getAddress() : device.getName() + " (" + device.getAddress() + ")"),
                    null, activity.getString(R.string.dlg_no_items), null, null, null, null, null, null, null, null, null, null, null));
        });
    }

    public static Single<DialogResult<BluetoothDevice>> dialogPairedBluetoothDevices(Activity activity) {
        return dialogPairedBluetoothDevice(activity);
    }

    /**
     * One of the device's sensors, picked from a list of their names (ArgsDialogs' sensor list;
     * the one caller asks for all sensors, not wakeUpOnly); context is the activity to show the
     * list on. Empty when the list is closed without a pick.
     */
    public static Maybe<PickedSensor> pickAnySensor(Context context, boolean wakeUpOnly) {
        // The cast runs on the call, so a context that isn't an activity throws here rather than
        // through the Maybe; onErrorComplete turns every error, not just a missing pick, into an
        // empty Maybe.
        return ArgsDialogsKt.dialogPickSensor((Activity) context).toMaybe().onErrorComplete();
    }

    /**
     * Shows the live readings of sensor, each value under its name in the variable array
     * (%variable1, %variable2, ...). Emits the values of the last reading shown when OK is
     * pressed, and an empty list when the dialog is closed otherwise or no reading came.
     */
    public static Single<ValueList> getSensorValues(Activity activity, Sensor sensor, String variable) {
        // defer registers the sensor per subscription.
        return Single.defer(() -> {
            SensorManager manager = ContextUtils.getSensorManager(activity);
            // Without a sensor service, the result is an empty list and no dialog is shown.
            if (manager == null) return Single.just(new ValueList());
            // The latest reading, shared between the sensor callback and the result mapping below.
            AtomicReference<ValueList> lastValues = new AtomicReference<>(new ValueList());
            // The waiting text stays until the first reading replaces it.
            TextBoxDialog dialog = new TextBoxDialog(activity, ExtensionsKt.getSensorLabel(sensor), activity.getString(R.string.dlg_sensor_values_waiting), null,
                    activity.getString(android.R.string.ok), activity.getString(android.R.string.cancel), null, false, 0, null);
            SensorEventListener listener = new SensorEventListener() {
                @Override
                public void onSensorChanged(SensorEvent event) {
                    ValueList values = new ValueList();
                    StringBuilder text = new StringBuilder();
                    // Value i is named %variable followed by i + 1: variable "acc" with [0.1, 9.8]
                    // shows "%acc1 = 0.1" and "%acc2 = 9.8" on two lines.
                    for (int i = 0; i < event.values.length; i++) {
                        String value = String.valueOf(event.values[i]);
                        values.add(value);
                        if (text.length() > 0) text.append('\n');
                        text.append('%').append(variable).append(i + 1).append(" = ").append(value);
                    }
                    // Each reading replaces the whole list, so the result is the last reading
                    // only.
                    lastValues.set(values);
                    dialog.setText(text.toString());
                }

                @Override
                public void onAccuracyChanged(Sensor changed, int accuracy) {
                }
            };
            // Registered before the dialog shows, so readings can arrive at once.
            manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            // doFinally unregisters on OK, cancel, error or disposal alike; only OK returns the
            // last values, and anything else an empty list.
            return dialog.show()
                    .doFinally(() -> manager.unregisterListener(listener))
                    .map(result -> result.isPositive() ? lastValues.get() : new ValueList());
        });
    }

    /** One of the networks that a fresh Wi-Fi scan finds, labelled by describe. */
    public static Single<ScanResult> dialogPickWifiNetwork(Activity activity, Function1<? super ScanResult, String> describe) {
        // The scan starts per subscription with the application context; the networks are copied
        // into a list for pick().
        return Single.defer(() -> new WifiScanAction(activity.getApplicationContext()).scan())
                .flatMap(networks -> pick(activity, R.string.dlg_pick_wifi_network, new ArrayList<>(networks), network -> new DialogItem(describe.invoke(network)), "No network selected"));
    }

    /** One of the notification channels of packageName (null for this app); only this app's channels can be listed. */
    public static Single<DialogResult<NotificationChannel>> dialogPickNotificationChannel(Activity activity, String packageName) {
        return Single.defer(() -> {
            // null or this app's own package passes; any other package fails at once without a
            // dialog.
            if (packageName != null && !packageName.equals(activity.getPackageName())) {
                return Single.error(new RuntimeException(activity.getString(R.string.dlg_channels_of_other_apps)));
            }
            // NotificationManager lists only the calling app's own channels.
            List<NotificationChannel> channels = activity.getSystemService(NotificationManager.class).getNotificationChannels();
            return DialogRunner.show(new BaseListDialog<NotificationChannel>(activity, activity.getString(R.string.dlg_pick_notification_channel), channels, true,
                    channel -> new DialogItem(String.valueOf(channel.getName())), null, activity.getString(R.string.dlg_no_items), null, null, null, null, null, null, null, null, null, null, null));
        });
    }

    /** One of the values of column in rows of uri, distinct. */
    private static Single<DialogResult<String>> pickFromProvider(Activity activity, LiteralTextSource title, Uri uri, String column, String selection, String[] args, String order) {
        return Single.fromCallable(() -> {
            // A LinkedHashSet keeps the query's order and drops repeats: rows Work, Home, Work
            // give Work, Home.
            Set<String> values = new LinkedHashSet<>();
            // try-with-resources closes the cursor and skips a null one, for which the loop never
            // runs.
            try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{column}, selection, args, order)) {
                while (cursor != null && cursor.moveToNext()) {
                    // Null values are skipped.
                    String value = cursor.getString(0);
                    if (value != null) values.add(value);
                }
            }
            // The query runs on an I/O thread; sorting is off to keep the provider's order, and a
            // null title becomes empty.
            return new ArrayList<>(values);
        }).subscribeOn(Schedulers.io()).flatMap(values -> DialogRunner.show(new BaseListDialog<String>(activity, title == null ? "" : title.getValue(), values, false,
                DialogItem::new, null, activity.getString(R.string.dlg_no_items), true, null, null, null, null, null, null, null, null, null, null)));
    }

    /** One of the calendars, by name. */
    public static Single<DialogResult<String>> pickCalendar(Activity activity, LiteralTextSource title) {
        // Calendar names in the provider's display-name order.
        return pickFromProvider(activity, title, CalendarContract.Calendars.CONTENT_URI, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, null, null, CalendarContract.Calendars.CALENDAR_DISPLAY_NAME);
    }

    /** One of the calendar events that have not ended yet, by title. */
    public static Single<DialogResult<String>> pickCalendarEntry(Activity activity, LiteralTextSource title) {
        // Events whose end is at or after now, in milliseconds, ordered by start.
        return pickFromProvider(activity, title, CalendarContract.Events.CONTENT_URI, CalendarContract.Events.TITLE, CalendarContract.Events.DTEND + " >= ?", new String[]{String.valueOf(System.currentTimeMillis())}, CalendarContract.Events.DTSTART);
    }

    /**
     * Builds the command text of a ready-made shell command on the edit screen, asking the user for
     * what it needs. Bits 1, 2 and 3 of mask leave requestCode at 0, host at null and useRoot at
     * false; host and useRoot are passed on to the command.
     */
    public static Single<String> runAdbWifiCommand(com.fenvolia.taskerm.helper.actions.ActionEditRxHelper helperRx, int requestCode, String host, boolean useRoot, com.fenvolia.taskerm.adb.ShellAction shellAction, int mask, Object marker) {
        return shellAction.buildCommand((Activity) helperRx.getContext(), (mask & 2) != 0 ? 0 : requestCode, (mask & 4) != 0 ? null : host, (mask & 8) == 0 && useRoot, false, null);
    }

    /**
     * One of the data's tasks but the one named excluded (a list sorted by name unless sortByName is
     * off); the result holds none when the list is closed. Bits 4, 8 and 16 of mask leave title,
     * excluded and sortByName at their defaults: the task list's title, none, true.
     */
    public static Single<DialogResult<Task>> selectTask(Activity activity, TaskerDataRO data, Object title, String excluded, boolean sortByName, int mask, Object marker) {
        List<Task> tasks = new ArrayList<>();
        // The name match is exact: excluded "Backup" drops every task named "Backup" but keeps one
        // named "backup".
        for (Task task : data.getTasks(-2, (mask & 16) != 0 || sortByName)) {
            if ((mask & 8) != 0 || excluded == null || !excluded.equals(task.getName())) tasks.add(task);
        }
        Object shownTitle = (mask & 4) != 0 ? R.string.taskselect_title : title;
        // Sorting is off so the order from getTasks stands; the list is filterable.
        return DialogRunner.show(new BaseListDialog<Task>(activity, String.valueOf(text(activity, shownTitle)), tasks, false, task -> new DialogItem(String.valueOf(task.getName())), null, null, true, null, null, null, null, null, null, null, null, null, null));
    }

    /** One of permissions. */
    public static Single<String> pickPermissions(Activity activity, List<String> permissions) {
        // Sorted and filterable; each permission string is its own label.
        return pick(activity, R.string.dlg_pick_permission, permissions, DialogItem::new, "No permission selected");
    }

    /** One of the phone's SIM slots; emits its index (from 0). */
    public static Single<Integer> pickSimSlot(Activity activity) {
        return Single.defer(() -> {
            // Slots run from 0 to the modem count minus one; the label shows slot + 1, so slot 0
            // is shown with the number 1 and emits 0.
            int count = activity.getSystemService(TelephonyManager.class).getActiveModemCount();
            List<Integer> slots = new ArrayList<>();
            for (int i = 0; i < count; i++) slots.add(i);
            return pick(activity, R.string.dlg_pick_sim, slots, slot -> new DialogItem(activity.getString(R.string.dlg_sim_n, slot + 1)), "No SIM selected");
        });
    }

    /** One of the keyboards that are enabled in the system settings. */
    public static Single<DialogResult<PackageAction>> dialogSelectKeyboardApp(Activity activity) {
        return Single.defer(() -> {
            // A LinkedHashSet lists a package with several input methods once, in the system's
            // order.
            Set<String> packages = new LinkedHashSet<>();
            for (InputMethodInfo method : activity.getSystemService(InputMethodManager.class).getEnabledInputMethodList()) packages.add(method.getPackageName());
            List<PackageAction> apps = new ArrayList<>();
            for (String packageName : packages) apps.add(new PackageAction(activity, packageName));
            // Each keyboard is labelled by its app name, or by its package name when there is
            // none.
            return DialogRunner.show(new BaseListDialog<PackageAction>(activity, activity.getString(R.string.dlg_pick_keyboard), apps, true,
                    app -> new DialogItem(app.getName() != null ? app.getName() : app.getPackageName()), null, activity.getString(R.string.dlg_no_items), null, null, null, null, null, null, null, null, null, null, null));
        });
    }

    /** Accessibility services to check, starting from selected; emits those checked. */
    public static Single<ComponentNameList> dialogPickAccessibilityServices(Activity activity, List<ComponentName> selected) {
        return Single.defer(() -> {
            List<ComponentName> services = new ArrayList<>();
            List<String> labels = new ArrayList<>();
            // Positions of preselected services, taken before each add, so services.size() is the
            // new entry's index.
            Set<Integer> checked = new LinkedHashSet<>();
            PackageManager pm = activity.getPackageManager();
            for (AccessibilityServiceInfo info : activity.getSystemService(AccessibilityManager.class).getInstalledAccessibilityServiceList()) {
                // The service's package and class name form the component that is compared with
                // selected.
                ComponentName component = new ComponentName(info.getResolveInfo().serviceInfo.packageName, info.getResolveInfo().serviceInfo.name);
                if (selected != null && selected.contains(component)) checked.add(services.size());
                services.add(component);
                labels.add(info.getResolveInfo().loadLabel(pm).toString());
            }
            // OK gives the checked services in list order; cancelling fails the Single.
            return pickSeveral(activity, R.string.dlg_pick_accessibility_services, services, labels, checked).map(ComponentNameList::new);
        });
    }

    public static Single<ComponentNameList> pickComponentNames(Activity activity, List<ComponentName> selected) {
        return dialogPickAccessibilityServices(activity, selected);
    }

    /**
     * A contact: with mimetype one of the contacts that have data of that type
     * (GenericActionPickContactWithMimeType's list), else the system's contact picker, filtered by
     * cursorType (Phonev2: a phone number with its contact's name), through GenericActionPickContact
     * with its timeoutMs. Fails when nothing is picked.
     */
    public static Single<ContactData> dialogPickContact(Context context, String mimetype, CursorMimeType cursorType, Long timeoutMs) {
        // A null or empty mimetype uses the contact picker with cursorType and timeoutMs;
        // otherwise those two are not passed on.
        com.fenvolia.taskerm.genericaction.GenericAction<?> action = mimetype == null || mimetype.isEmpty()
                ? new com.fenvolia.taskerm.genericaction.GenericActionPickContact(cursorType, timeoutMs)
                : new com.fenvolia.taskerm.genericaction.GenericActionPickContactWithMimeType(mimetype);
        return action.run(context).map(result -> {
            // A failed action becomes an error with its message; on success, the payload is taken
            // as ContactData.
            if (!result.isSuccess()) throw new RuntimeException(result.getErrorMessage());
            return (ContactData) ((TaskResult<?, ?>) result).getPayload();
        });
    }

    public static Single<ContactData> dialogPickContact(Context context, String mimetype, CursorMimeType cursorType, Long timeoutMs, int mask, Object marker) {
        // Bits 2, 4 and 8 reset mimetype, cursorType and timeoutMs.
        return dialogPickContact(context, (mask & 2) != 0 ? null : mimetype, (mask & 4) != 0 ? null : cursorType, (mask & 8) != 0 ? null : timeoutMs);
    }

    /** The name of a contact or of a contact group. */
    public static Single<String> dialogPickContactOrGroup(Activity activity, Long timeoutMs) {
        Single<String> picked = Single.fromCallable(() -> {
            Set<String> names = new LinkedHashSet<>();
            // Contacts come first, then groups; each query is ordered by its own column, and the
            // set merges the two, so a group that shares a contact's name appears once.
            for (Uri uri : new Uri[]{ContactsContract.Contacts.CONTENT_URI, ContactsContract.Groups.CONTENT_URI}) {
                // == works here because uri is always one of the two constants named in the loop.
                String column = uri == ContactsContract.Groups.CONTENT_URI ? ContactsContract.Groups.TITLE : ContactsContract.Contacts.DISPLAY_NAME;
                try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{column}, null, null, column)) {
                    while (cursor != null && cursor.moveToNext()) if (cursor.getString(0) != null) names.add(cursor.getString(0));
                }
            }
            // The queries run on an I/O thread; pick() then sorts the names and fails when none is
            // picked.
            return new ArrayList<>(names);
        }).subscribeOn(Schedulers.io()).flatMap(names -> pick(activity, R.string.dlg_pick_contact, names, DialogItem::new, "No contact selected"));
        // The timeout covers the query and the whole time the list is open, failing with a
        // TimeoutException.
        return timeoutMs == null ? picked : picked.timeout(timeoutMs, TimeUnit.MILLISECONDS);
    }

    // ---- files

    private static final String[] IMAGE_EXTENSIONS = {"png", "jpg", "jpeg", "gif", "webp", "bmp", "heic"};

    /**
     * Browses folders from start (or its folder, else the shared storage root): tapping a folder
     * opens it and ".." goes up. With pickFolder the positive button picks the open folder; with
     * multiple it offers the files of the open folder to check; otherwise tapping a file picks it.
     * Emits the picked paths; fails when cancelled or, given timeoutMs, when that time passes.
     */
    private static Single<String[]> browse(Activity activity, String start, boolean pickFolder, boolean multiple, boolean imagesOnly, Long timeoutMs) {
        Single<String[]> browsing = Single.fromCallable(() -> {
            // An empty start opens the shared storage root.
            File dir = start == null || start.isEmpty() ? Environment.getExternalStorageDirectory() : new File(start);
            // A file or a missing path opens its parent: "/x/notes.txt" opens "/x"; a path with no
            // parent opens the storage root.
            if (!dir.isDirectory()) dir = dir.getParentFile() != null ? dir.getParentFile() : Environment.getExternalStorageDirectory();
            // Each pass shows one folder and blocks for the answer, which is why the whole loop
            // runs on an I/O thread.
            while (true) {
                // listFiles is null for an unreadable folder, which leaves at most the ".." entry.
                File[] listed = dir.listFiles();
                List<File> entries = new ArrayList<>();
                List<File> files = new ArrayList<>();
                // There is no ".." at the top of the file system, so ".." always has a parent to
                // go to.
                if (dir.getParentFile() != null) entries.add(new File(dir, ".."));
                if (listed != null) {
                    // Names sort case-insensitively; folders come first because files are appended
                    // after them: "..", then folders, then files.
                    java.util.Arrays.sort(listed, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
                    for (File file : listed) {
                        if (file.isDirectory()) entries.add(file);
                        else if (!imagesOnly || isImage(file)) files.add(file);
                    }
                }
                // Files can be tapped only in single-file mode; the folder and multiple modes list
                // folders only.
                if (!pickFolder && !multiple) entries.addAll(files);
                // The positive button is offered only in those two modes.
                Object positive = pickFolder ? R.string.dlg_pick_this_folder : multiple ? R.string.dlg_pick_files_here : null;
                // Sorting is off so the order built above stands; folders and ".." end in "/" to
                // tell them from files.
                DialogResult<File> result = DialogRunner.show(new BaseListDialog<File>(activity, dir.getAbsolutePath(), entries, false,
                        file -> new DialogItem(file.isDirectory() || file.getName().equals("..") ? file.getName() + "/" : file.getName()),
                        null, null, true, null, null, null, positive == null ? null : new com.fenvolia.taskerm.util.PlainTextSource(String.valueOf(text(activity, positive))), null, null, null, null, null, null)).blockingGet();
                File picked = result.getItem();
                if (picked == null) {
                    // No item and no positive button means the list was closed.
                    if (!result.result.isPositive()) throw new RuntimeException("Cancelled");
                    // In folder mode, the positive button picks the open folder.
                    if (pickFolder) return new String[]{dir.getAbsolutePath()};
                    List<String> names = new ArrayList<>();
                    for (File file : files) names.add(file.getName());
                    // Multiple mode shows the open folder's files, none checked; cancelling
                    // rethrows through blockingGet as the browse's error, and OK with none checked
                    // gives an empty array.
                    List<File> checked = pickSeveral(activity, dir.getAbsolutePath(), files, names, new LinkedHashSet<>()).blockingGet();
                    String[] paths = new String[checked.size()];
                    for (int i = 0; i < paths.length; i++) paths[i] = checked.get(i).getAbsolutePath();
                    return paths;
                }
                // ".." goes up, a folder goes in, and a file ends the loop with its path.
                if (picked.getName().equals("..")) dir = dir.getParentFile();
                else if (picked.isDirectory()) dir = picked;
                else return new String[]{picked.getAbsolutePath()};
            }
        }).subscribeOn(Schedulers.io());
        // The timeout covers the whole browse, across folders.
        return timeoutMs == null ? browsing : browsing.timeout(timeoutMs, TimeUnit.MILLISECONDS);
    }

    private static boolean isImage(File file) {
        // Lower-cased with the root locale so "PHOTO.JPG" matches; the dot is required, so "xpng"
        // does not.
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String extension : IMAGE_EXTENSIONS) if (name.endsWith("." + extension)) return true;
        return false;
    }

    /** One file, or with multiple several files of one folder. */
    public static Single<String[]> dialogSelectFile(Activity activity, Object title, boolean multiple, String start, boolean unused1, boolean unused2, boolean unused3, Long timeoutMs) {
        // Single-file or multiple mode, with every file type listed.
        return browse(activity, start, false, multiple, false, timeoutMs);
    }

    public static Single<String[]> dialogSelectFile$default(Activity activity, Object title, boolean multiple, String start, boolean unused1, boolean unused2, boolean unused3, Long timeoutMs, int mask, Object marker) {
        // Bits 4, 8 and 128 reset multiple, start and timeoutMs; the title is passed as null.
        return dialogSelectFile(activity, null, (mask & 4) == 0 && multiple, (mask & 8) != 0 ? null : start, false, false, false, (mask & 128) != 0 ? null : timeoutMs);
    }

    /** One image file, or with multiple several of one folder. */
    public static Single<String[]> dialogSelectImage$default(Activity activity, boolean multiple, boolean unused1, boolean unused2, boolean unused3, boolean unused4, boolean unused5, boolean unused6, String start, Long timeoutMs, int mask, Object marker) {
        // Bits 2, 256 and 512 reset multiple, start and timeoutMs; only image names are listed.
        return browse(activity, (mask & 256) != 0 ? null : start, false, (mask & 2) == 0 && multiple, true, (mask & 512) != 0 ? null : timeoutMs);
    }

    /** A folder, starting at start. */
    public static Single<String> dialogSelectDirectory(Activity activity, boolean unused1, String start, boolean unused2, boolean unused3, Long timeoutMs) {
        // Folder mode returns exactly one path.
        return browse(activity, start, true, false, false, timeoutMs).map(paths -> paths[0]);
    }

    public static Single<String> selectDirectory(Activity activity, boolean unused1, String start, boolean unused2, boolean unused3, Long timeoutMs) {
        return dialogSelectDirectory(activity, unused1, start, unused2, unused3, timeoutMs);
    }
}
