package com.fenvolia.taskerm.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.InputType;
import android.widget.EditText;

import com.fenvolia.taskerm.util.LiteralTextSource;

import io.reactivex.Single;

/**
 * A dialog with a title, a message, up to three buttons and, optionally, a text box. show()
 * puts it on screen (on the main thread) and emits which button closed it and the typed text;
 * while it shows, setText changes its message and finish closes it.
 */
public final class TextBoxDialog {
    /** Bit of flags that renders the message as HTML. */
    public static final int FLAG_HTML = 4;

    private final Context context;
    private final CharSequence title;
    private final CharSequence text;
    private final String input;
    private final CharSequence positive;
    private final CharSequence negative;
    private final CharSequence neutral;
    private final boolean selectAll;
    private final int inputType;
    private final CharSequence hint;
    private volatile AlertDialog dialog;
    private volatile CharSequence shownText;

    /** input null means no text box. A dialog with no button label gets an OK button. */
    TextBoxDialog(Context context, CharSequence title, CharSequence text, String input, CharSequence positive, CharSequence negative, CharSequence neutral, boolean selectAll, int inputType, CharSequence hint) {
        this.context = context;
        this.title = title;
        this.text = text;
        this.input = input;
        this.positive = positive == null && negative == null && neutral == null ? context.getString(android.R.string.ok) : positive;
        this.negative = negative;
        this.neutral = neutral;
        this.selectAll = selectAll;
        this.inputType = inputType;
        this.hint = hint;
        this.shownText = text;
    }

    /** Buttons and texts from string resources; 0 leaves a text or button out. requestCode is not used by the dialog. */
    public TextBoxDialog(Context context, int title, int text, int positive, int negative, int neutral, boolean selectAll, int flags, String input, int inputType, Integer requestCode) {
        this(context, string(context, title), html(string(context, text), flags), input, string(context, positive), string(context, negative), string(context, neutral), selectAll, inputType, null);
    }

    public TextBoxDialog(Context context, int title, int text, int positive, int negative, int neutral, boolean selectAll, int flags, String input, int inputType, Integer requestCode, int mask, Object marker) {
        this(context, title, text, positive, negative, (mask & 32) != 0 ? 0 : neutral, (mask & 64) == 0 && selectAll, (mask & 128) != 0 ? 0 : flags, (mask & 256) != 0 ? null : input, (mask & 512) != 0 ? 0 : inputType, null);
    }

    /** A text box holding input, with text as the message and hint in the empty box; buttons default to OK and Cancel. */
    public TextBoxDialog(Context context, String title, String input, int positive, int negative, int neutral, boolean selectAll, int inputType, String text, String hint) {
        this(context, title, text, input == null ? "" : input, positive != 0 ? string(context, positive) : context.getString(android.R.string.ok), negative != 0 ? string(context, negative) : context.getString(android.R.string.cancel), string(context, neutral), selectAll, inputType, hint);
    }

    public TextBoxDialog(Context context, String title, String input, int positive, int negative, int neutral, boolean selectAll, int inputType, String text, String hint, Object unused, Object unused2, int mask, Object marker) {
        this(context, title, (mask & 4) != 0 ? null : input, (mask & 8) != 0 ? 0 : positive, (mask & 16) != 0 ? 0 : negative, (mask & 32) != 0 ? 0 : neutral, (mask & 64) == 0 && selectAll, (mask & 128) != 0 ? 0 : inputType, (mask & 256) != 0 ? null : text, (mask & 512) != 0 ? null : hint);
    }

    /** Texts and buttons from text sources; a null source leaves it out. requestCode is not used by the dialog. */
    public TextBoxDialog(Context context, LiteralTextSource title, LiteralTextSource text, LiteralTextSource positive, LiteralTextSource negative, LiteralTextSource neutral, boolean selectAll, int flags, String input, int inputType, Integer requestCode, String hint, Object unused) {
        this(context, value(title), html(value(text), flags), input, value(positive), value(negative), value(neutral), selectAll, inputType, hint);
    }

    public TextBoxDialog(Context context, LiteralTextSource title, LiteralTextSource text, LiteralTextSource positive, LiteralTextSource negative, LiteralTextSource neutral, boolean selectAll, int flags, String input, int inputType, Integer requestCode, String hint, Object unused, int mask, Object marker) {
        this(context, title, (mask & 4) != 0 ? null : text, (mask & 8) != 0 ? null : positive, (mask & 16) != 0 ? null : negative, (mask & 32) != 0 ? null : neutral, (mask & 64) == 0 && selectAll, (mask & 128) != 0 ? 0 : flags, (mask & 256) != 0 ? null : input, (mask & 512) != 0 ? 0 : inputType, null, (mask & 2048) != 0 ? null : hint, null);
    }

    static String string(Context context, int resId) {
        return resId == 0 ? null : context.getString(resId);
    }

    private static String value(LiteralTextSource source) {
        return source == null ? null : source.getValue();
    }

    private static CharSequence html(String text, int flags) {
        return text != null && (flags & FLAG_HTML) != 0 ? Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) : text;
    }

    public Context getContext() {
        return context;
    }

    /** Shows the dialog when subscribed; disposing closes it. */
    public Single<DialogResult3> show() {
        return Single.create(emitter -> DialogRunner.runOnMain(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            if (title != null) builder.setTitle(title);
            EditText box = null;
            if (input != null) {
                box = new EditText(context);
                box.setInputType(inputType != 0 ? inputType : InputType.TYPE_CLASS_TEXT);
                box.setText(input);
                if (hint != null) box.setHint(hint);
                if (selectAll) box.selectAll();
                builder.setView(box);
            }
            builder.setMessage(shownText == null ? "" : shownText);
            final EditText typed = box;
            DialogInterface.OnClickListener onClick = (d, which) -> {
                int button = which == DialogInterface.BUTTON_POSITIVE ? DialogResult3.POSITIVE : which == DialogInterface.BUTTON_NEGATIVE ? DialogResult3.NEGATIVE : DialogResult3.NEUTRAL;
                emitter.onSuccess(new DialogResult3(button, typed == null ? null : typed.getText().toString()));
            };
            if (positive != null) builder.setPositiveButton(positive, onClick);
            if (negative != null) builder.setNegativeButton(negative, onClick);
            if (neutral != null) builder.setNeutralButton(neutral, onClick);
            builder.setOnDismissListener(d -> emitter.onSuccess(new DialogResult3(DialogResult3.CANCEL, null)));
            AlertDialog shown = builder.create();
            dialog = shown;
            emitter.setCancellable(() -> DialogRunner.runOnMain(shown::dismiss));
            shown.show();
        }));
    }

    /** Replaces the message of the dialog (also before it shows). */
    public void setText(String newText) {
        shownText = newText;
        DialogRunner.runOnMain(() -> {
            AlertDialog shown = dialog;
            if (shown != null) shown.setMessage(newText);
        });
    }

    /** Closes the dialog as if it was cancelled. */
    public void finish() {
        DialogRunner.runOnMain(() -> {
            AlertDialog shown = dialog;
            if (shown != null) shown.dismiss();
        });
    }
}
