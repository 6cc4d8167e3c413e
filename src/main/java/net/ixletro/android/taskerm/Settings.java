/*
 * Builds the screen in onCreate and writes it back in onPause, while the static accessors give
 * other code the stored values without the screen. onCreate makes one row per item and adds the
 * Drive backup checkbox. It sets the content view and only then loads each item from the
 * preferences. onPause saves every item into one editor and commits before TaskerLog rereads the
 * preferences. All values live in the preferences that DialogRunner.getPreferencesSettings
 * returns, and a tile's values are keyed by a prefix with the tile number appended.
 */
package net.ixletro.android.taskerm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvolia.taskerm.dialog.DialogRunner;
import com.fenvolia.taskerm.settings.AppSettingsKt;
import com.fenvolia.taskerm.settings.IntEditTextSetting;
import com.fenvolia.taskerm.settings.PreferenceSetting;
import com.fenvolia.taskerm.settings.SettingItem;
import com.fenvolia.taskerm.settings.SettingItemGroup;
import com.fenvolia.taskerm.util.BackupSettingsKt;
import com.fenvolia.taskerm.util.MiscUtils;

/**
 * The settings screen, and the values it keeps in the settings preferences: the quick settings
 * tiles' tasks, labels, icons and states, the Google Drive account and the logcat setting. The
 * screen shows one row per AppSettingsKt.createAll item (label, checkbox or text box, help
 * button) and saves the rows when it is left.
 */
public class Settings extends Activity {
    /**
     * Set in onCreate and reused in onPause, so the same items that filled the views save them.
     */
    private SettingItemGroup items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = AppSettingsKt.createAll(this);
        LinearLayout rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        for (SettingItem<?, ?> item : items.getItems()) {
            // An item listed twice shares the one row.
            if (rows.findViewById(item.getViewId()) == null) rows.addView(createRow(item));
        }
        // The Misc row of the daily Drive backups: on signs in and turns them on (unticked again
        // when that fails), off turns them off.
        final CheckBox driveBackup = new CheckBox(this);
        // A fixed id, apart from the ids the items give their rows.
        driveBackup.setId(R.id.settings_drive_backup_checkbox);
        driveBackup.setText(R.string.ml_backup_type_google_drive);
        driveBackup.setChecked(BackupSettingsKt.isBackupEnabled(this));
        // A CheckBox has already toggled when its click listener runs, so isChecked here is the
        // state the user just chose.
        driveBackup.setOnClickListener(v -> {
            if (!driveBackup.isChecked()) BackupSettingsKt.setBackupEnabled(this, false);
            else MiscUtils.enableDriveBackups(this, () -> {
                runOnUiThread(() -> driveBackup.setChecked(false));
                return kotlin.Unit.INSTANCE;
            });
        });
        rows.addView(driveBackup);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(rows);
        setContentView(scroll);
        // Loading waits until every row exists, so each item's view is in place when its value is
        // put in.
        for (SettingItem<?, ?> item : items.getItems()) item.loadIntoView(prefs(this));
    }

    /**
     * A PreferenceSetting gets a checkbox and any other item a single-line text box; a help button
     * is added only when the item has help info.
     */
    private View createRow(final SettingItem<?, ?> item) {
        LinearLayout row = new LinearLayout(this);
        TextView label = new TextView(this);
        label.setId(item.getLabelViewId());
        label.setText(item.getTitleResId());
        // Width 0 with weight 1 for both label and value splits the row evenly between them.
        row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        View value;
        if (item instanceof PreferenceSetting) {
            value = new CheckBox(this);
        } else {
            EditText edit = new EditText(this);
            edit.setSingleLine();
            // Signed numbers are allowed, so a value such as -5 can be typed.
            if (item instanceof IntEditTextSetting) edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            value = edit;
        }
        // The duplicate check in onCreate looks rows up by this id.
        value.setId(item.getViewId());
        row.addView(value, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        if (item.getHelpInfo() != null) {
            Button help = new Button(this);
            help.setId(item.getHelpInfo().getButtonViewId());
            help.setText("?");
            help.setOnClickListener(v -> new AlertDialog.Builder(this).setTitle(item.getTitleResId())
                    .setMessage(item.getHelpInfo().getTextResId()).setPositiveButton(android.R.string.ok, null).show());
            row.addView(help);
        }
        return row;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // commit writes before it returns, unlike apply, so the preferences hold the new values
        // when TaskerLog reads them.
        SharedPreferences.Editor editor = prefs(this).edit();
        for (SettingItem<?, ?> item : items.getItems()) item.saveToEditor(editor);
        editor.commit();
        // The log settings take effect at once, as setSaena and setDsd do it.
        TaskerLog.updateFromPreferences(prefs(this));
    }

    /**
     * Tile keys get the tile number appended, e.g. "qsTask" for tile 2 becomes "qsTask2"; the last
     * three are single keys.
     */
    private static final String TILE_TASK = "qsTask";
    private static final String TILE_DOUBLE_TASK = "qsDTask";
    private static final String TILE_ACTION = "qsAction";
    private static final String TILE_DOUBLE_ACTION = "qsDAction";
    private static final String TILE_LABEL = "qsLabel";
    private static final String TILE_ICON = "qsIcon";
    private static final String TILE_SUBTITLE = "qsSub";
    private static final String TILE_STATE = "qsState";
    private static final String TILE_VARIABLES = "qsVars";
    private static final String DRIVE_ACCOUNT = "gdAcc";
    private static final String LOGCAT = "lgcat";
    private static final String CLOCK_ALARMS = "clockAlarms";

    private static SharedPreferences prefs(Context context) {
        return DialogRunner.getPreferencesSettings(context);
    }

    /**
     * Null when the tile has no value for this key.
     */
    private static String tileValue(Context context, String key, int tileNo) {
        return prefs(context).getString(key + tileNo, null);
    }

    /** The tile value with the variables of bundle replaced. */
    private static String tileText(Context context, String key, int tileNo, Bundle variables) {
        String value = tileValue(context, key, tileNo);
        // Null and literal values come back unchanged; any other value is evaluated with the given
        // variables.
        return value == null || ValueEvaluator.isLiteral(value) ? value : ValueEvaluator.evaluate(context, value, variables);
    }

    public static String getClickTask(Context context, int tileNo) {
        return tileValue(context, TILE_TASK, tileNo);
    }

    public static void setClickTask(Context context, int tileNo, String taskName) {
        // apply stores the value in the background.
        prefs(context).edit().putString(TILE_TASK + tileNo, taskName).apply();
    }

    public static String getDoubleClickTask(Context context, int tileNo) {
        return tileValue(context, TILE_DOUBLE_TASK, tileNo);
    }

    public static void setDoubleClickTask(Context context, int tileNo, String taskName) {
        prefs(context).edit().putString(TILE_DOUBLE_TASK + tileNo, taskName).apply();
    }

    public static String getClickAction(Context context, int tileNo) {
        return tileValue(context, TILE_ACTION, tileNo);
    }

    public static String getDoubleClickAction(Context context, int tileNo) {
        return tileValue(context, TILE_DOUBLE_ACTION, tileNo);
    }

    public static String getClickLabel(Context context, int tileNo, Bundle variables) {
        return tileText(context, TILE_LABEL, tileNo, variables);
    }

    public static String getClickIcon(Context context, int tileNo, Bundle variables) {
        return tileText(context, TILE_ICON, tileNo, variables);
    }

    public static String getClickSubtitle(Context context, int tileNo, Bundle variables) {
        return tileText(context, TILE_SUBTITLE, tileNo, variables);
    }

    /** The tile's state as a TileHelper.TileState ordinal; 0 when none is set. */
    public static int getClickState(Context context, int tileNo) {
        return prefs(context).getInt(TILE_STATE + tileNo, 0);
    }

    /** The tile's variables, one name=value per line. */
    public static String getVariables(Context context, int tileNo) {
        return tileValue(context, TILE_VARIABLES, tileNo);
    }

    public static String getGoogleDriveAccount(Context context) {
        return prefs(context).getString(DRIVE_ACCOUNT, null);
    }

    public static void setDriveAccount(Context context, String account) {
        prefs(context).edit().putString(DRIVE_ACCOUNT, account).apply();
    }

    /** Whether logcat entries are read; null when the user hasn't chosen. */
    public static Boolean getLogcatSetting(Context context) {
        // The contains check tells an unset value apart from a stored false.
        return prefs(context).contains(LOGCAT) ? prefs(context).getBoolean(LOGCAT, false) : null;
    }

    /** Opens the system's details screen of this app. */
    public static Intent getAppSettingsIntent(Context context) {
        // The data Uri has the form "package:" followed by this app's package name.
        return new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
    }

    /** When the app's alarms are set as alarm clocks; Never until the user chooses. */
    public static ClockAlarms.Mode getClockAlarms(Context context) {
        // The stored name must match a Mode constant's name exactly; a missing name, or one that
        // matches no constant, gives Never.
        String name = prefs(context).getString(CLOCK_ALARMS, null);
        for (ClockAlarms.Mode mode : ClockAlarms.Mode.values()) {
            if (mode.name().equals(name)) return mode;
        }
        return ClockAlarms.Mode.Never;
    }

    public static void setClockAlarms(Context context, ClockAlarms.Mode mode) {
        // Stores name(), which is the form getClockAlarms matches.
        prefs(context).edit().putString(CLOCK_ALARMS, mode.name()).apply();
    }
}
