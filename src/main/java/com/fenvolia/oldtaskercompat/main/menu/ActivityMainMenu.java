/*
 * Shows a plain list with two entries, import and settings, and opens the activity of the one
 * tapped. targets and labels are parallel arrays, so an item's position indexes both. The menu
 * finishes with RESULT_OK as soon as a choice is made.
 */
package com.fenvolia.oldtaskercompat.main.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenvolia.oldtaskercompat.imports.activity.ActivityImport;

import net.ixletro.android.taskerm.R;
import net.ixletro.android.taskerm.Settings;

/** The main menu as a screen of its own, for when a popup menu can't be shown. */
public class ActivityMainMenu extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order must match labels on the next line; a new entry needs both arrays changed
        // together.
        final Class<?>[] targets = {ActivityImport.class, Settings.class};
        String[] labels = {getString(R.string.main_menu_import), getString(R.string.main_menu_settings)};
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(ActivityMainMenu.this, targets[position]));
                setResult(RESULT_OK);
                // Finishing means Back from the opened screen returns past this menu.
                finish();
            }
        });
        setContentView(list);
    }
}
