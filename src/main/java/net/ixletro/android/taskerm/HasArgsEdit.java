package net.ixletro.android.taskerm;

import android.content.res.Resources;
import android.widget.EditText;

import java.util.List;

/**
 * A screen that edits the arguments of an action, event or state: it shows one view per
 * argument and reads and writes their values by argument number.
 */
public interface HasArgsEdit {
    Resources getResources();

    /**
     * The text of argument argNo's field, or null when it has none. Kotlin callers read it as
     * getText(argNo) (HasArgsEditText.kt); an activity can't declare getText(int) itself.
     */
    String getArgText(int argNo);

    /** The text of the item chosen for argument argNo, or null. */
    String getSelectedText(int argNo);

    /** Whether argument argNo is checked, or null when it is no on/off argument. */
    Boolean getBoolean(int argNo);

    /** The number in argument argNo's field, or null when it holds none. */
    Integer getInt(int argNo);

    void setText(int argNo, String value);

    void setInt(int argNo, int value);

    /** Checks or unchecks argument argNo. */
    void setState(int argNo, boolean state);

    /** Shows again the stored values of these arguments in their views. */
    void setValues(int... argNos);

    /** The text fields by argument number; null where an argument has none. */
    List<EditText> getEditTexts();
}
