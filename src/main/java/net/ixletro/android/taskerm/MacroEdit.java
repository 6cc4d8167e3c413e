package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.fenvolia.taskerm.action.ActionCatalogKt;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The task editor: the task given by the "tid" extra, with its actions in order. Add opens
 * ActionEdit's action picker with the search text, a tap on an action opens it in ActionEdit, a
 * long tap moves or deletes it. The edits change the task in the active data; Save writes the data
 * store, leaving without saving puts the task back as it was.
 */
public class MacroEdit extends Activity {
    public static final String EXTRA_TASK_ID = "tid";
    /** The result extra of ActionEdit that holds the edited action (TaskerAction.pack(0).toBundle()). */
    public static final String EXTRA_ACTION = "action";
    private static final int REQUEST_ACTION_EDIT = 1;

    private final ActionEditHelper.ActionEditContract actionEditContract = new ActionEditHelper.ActionEditContract();
    private ActiveTaskerData data;
    private Task task;
    private String savedName;
    private List<TaskerAction> savedActions;
    /** The position of the action in ActionEdit, -1 for a new one added at the end. */
    private int editPosition = -1;
    private EditText nameEditText;
    private EditText searchEditText;
    private ArrayAdapter<String> actionsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = ProjectData.getInstance(this);
        task = data.getTask(getIntent().getIntExtra(EXTRA_TASK_ID, -1));
        if (task == null) {
            finish();
            return;
        }
        savedName = task.getName();
        savedActions = new ArrayList<>(task.getActions());
        setTitle(task.getTitle());
        setContentView(R.layout.macro_edit);
        nameEditText = findViewById(R.id.macro_edit_name);
        nameEditText.setText(task.hasName() ? task.getName() : "");
        searchEditText = findViewById(R.id.macro_edit_search);
        ListView actionsList = findViewById(R.id.macro_edit_actions);
        actionsAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        actionsList.setAdapter(actionsAdapter);
        actionsList.setOnItemClickListener((parent, view, position, id) -> editAction(position, null));
        actionsList.setOnItemLongClickListener((parent, view, position, id) -> {
            showActionMenu(view, position);
            return true;
        });
        findViewById(R.id.macro_edit_add).setOnClickListener(v -> editAction(-1, searchEditText.getText().toString().trim()));
        findViewById(R.id.macro_edit_run).setOnClickListener(v -> ExecuteService.runTask(this, task));
        findViewById(R.id.macro_edit_save).setOnClickListener(v -> save());
        showActions();
    }

    private void showActions() {
        actionsAdapter.clear();
        for (int i = 0; i < task.getActionCount(); i++) {
            TaskerAction action = task.getAction(i);
            String first = action.argCount() > 0 ? action.getArg(0).getValue() : null;
            actionsAdapter.add((i + 1) + ". " + action.getDisplayName() + (first == null || first.isEmpty() ? "" : ": " + first));
        }
    }

    /** Opens ActionEdit for the action at position, or (-1) for a new one picked with the search text. */
    private void editAction(int position, String search) {
        editPosition = position;
        Integer insertAt = position < 0 ? task.getActionCount() : null;
        ActionEditHelper.ActionEditContract.ActionEditInput input = new ActionEditHelper.ActionEditContract.ActionEditInput(task, position, insertAt,
                search == null || search.isEmpty() ? null : search, null, null, null, data.getTaskProjectId(task.getId()));
        startActivityForResult(actionEditContract.createIntent(this, input), REQUEST_ACTION_EDIT);
    }

    /** ActionEdit's answer: the action it hands back replaces the one edited, or is added at the end. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != REQUEST_ACTION_EDIT) return;
        Object result = actionEditContract.parseResult(resultCode, intent);
        Bundle packed = resultCode == RESULT_OK && result instanceof Intent ? ((Intent) result).getBundleExtra(EXTRA_ACTION) : null;
        if (packed != null) {
            TaskerAction action = new TaskerAction(new PackedObject(packed));
            if (task.getAction(editPosition) != null) task.getActions().set(editPosition, action);
            else task.addAction(action);
        }
        showActions();
    }

    private void showActionMenu(android.view.View anchor, int position) {
        PopupMenu popup = new PopupMenu(this, anchor);
        popup.getMenu().add(Menu.NONE, -1, Menu.NONE, R.string.macro_edit_move_up);
        popup.getMenu().add(Menu.NONE, 1, Menu.NONE, R.string.macro_edit_move_down);
        popup.getMenu().add(Menu.NONE, 0, Menu.NONE, R.string.macro_edit_delete);
        popup.setOnMenuItemClickListener(item -> {
            int to = position + item.getItemId();
            if (item.getItemId() == 0) task.removeAction(position);
            else if (to >= 0 && to < task.getActionCount()) task.addAction(to, task.removeAction(position));
            showActions();
            return true;
        });
        popup.show();
    }

    /** Stores the name (when one is given) and actions in the data store; a name that another task has is refused. */
    private void save() {
        String name = nameEditText.getText().toString().trim();
        Task named = data.getTaskByName(name);
        if (named != null && named != task) {
            Toast.makeText(this, getString(R.string.macro_edit_name_taken, name), Toast.LENGTH_LONG).show();
            return;
        }
        if (!name.isEmpty()) task.setName(name);
        data.save(this);
        ActionCatalogKt.resetTagActionsCache();
        savedName = task.getName();
        savedActions = new ArrayList<>(task.getActions());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        task.setName(savedName);
        task.getActions().clear();
        task.getActions().addAll(savedActions);
        super.onBackPressed();
    }
}
