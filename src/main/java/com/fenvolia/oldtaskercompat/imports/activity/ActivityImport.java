/*
 * Lets the user pick a document, reads it whole as UTF-8 XML and merges its tasks and profiles
 * into the app's current data. onCreate opens the system picker once, and onActivityResult does
 * the import. The activity finishes in every case, with RESULT_OK set only after the merged data
 * has been saved.
 */
package com.fenvolia.oldtaskercompat.imports.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import net.ixletro.android.taskerm.ActiveTaskerData;
import net.ixletro.android.taskerm.ProjectData;
import net.ixletro.android.taskerm.ProjectScene;
import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Task;
import net.ixletro.android.taskerm.TaskerData;

/** Picks an XML file of app data and adds its tasks and profiles to the first project. */
public class ActivityImport extends Activity {
    /**
     * Request code handed to the picker.
     */
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When recreated after a configuration change the picker has already been launched, so
        // starting it again would open a second one.
        if (savedInstanceState != null) return;
        Intent pick = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        startActivityForResult(pick, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or empty pick ends the activity with no result set.
        if (resultCode != RESULT_OK || intent == null || intent.getData() == null) {
            finish();
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(intent.getData())) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads 8 KB at a time until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            TaskerData imported = ProjectData.fromXml(out.toString("UTF-8"));
            ActiveTaskerData data = ProjectData.getInstance(this);
            for (int id : imported.getMacroIDSet()) data.addTask(imported.getTask(id), 0);
            for (ProjectScene profile : imported.getProfiles()) data.addProfile(profile, 0);
            // Saved once, after all tasks and profiles have been added.
            data.save(this);
            setResult(RESULT_OK);
        } catch (Exception e) {
            // Any failure in reading, parsing or adding shows a long toast; String.valueOf turns a
            // null message into the text "null" instead of throwing.
            Toast.makeText(this, getString(R.string.main_import_failed, String.valueOf(e.getMessage())), Toast.LENGTH_LONG).show();
        }
        finish();
    }
}
