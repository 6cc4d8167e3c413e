package net.ixletro.android.taskerm;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The task editor: the task given by the "tid" extra, with its actions in order. */
public class MacroEdit extends Activity {
    public static final String EXTRA_TASK_ID = "tid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Task task = ProjectData.getInstance(this).getTask(getIntent().getIntExtra(EXTRA_TASK_ID, -1));
        if (task == null) {
            finish();
            return;
        }
        setTitle(task.getTitle());
        ListView actions = new ListView(this);
        actions.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, task.getActionLabels()));
        setContentView(actions);
    }
}
