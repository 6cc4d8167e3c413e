/*
 * Shows the stored projects as a row of tabs and the selected project's profiles and tasks in one
 * list, and routes taps, long taps and menu choices to editors, dialogs and MainHelper.
 * refreshProjects rebuilds the tabs and then calls refreshEntities, which rebuilds the list from
 * the search text and curProjectIndex. Deletions go through deleted, which saves the data, resets
 * the tag actions cache, rebuilds everything and reloads a running MonitorService. Editor results
 * come back through onActivityResult, which fetches the data from ProjectData again before
 * rebuilding.
 */
package net.ixletro.android.taskerm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolia.taskerm.action.ActionCatalogKt;
import com.fenvolia.taskerm.datashare.export.ShareConfig;
import com.fenvolia.taskerm.datashare.export.ShareExport;
import com.fenvolia.taskerm.helper.MainHelper;
import com.fenvolia.taskerm.helper.NewProfileHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;

/**
 * The launcher activity: the stored projects as tabs, and the current project's profiles and
 * tasks in one list. MainHelper does its init, licence check, dialogs and menu.
 */
public class Main extends Activity {
    /**
     * Item ids for the menu that fillOptionsMenu builds; onOptionsItemSelected switches on the
     * same values, so a new item needs a case there too.
     */
    private static final int MENU_SETTINGS = 1;
    private static final int MENU_IMPORT = 2;
    private static final int MENU_SELECT_PROJECT = 3;
    private static final int MENU_MORE = 4;
    private static final int MENU_NEW_TASK = 5;
    private static final int MENU_NEW_PROFILE = 11;
    /**
     * Request codes that onActivityResult compares with ==; if one equalled
     * NewProfileHelper.REQUEST_EDIT_CONTEXT, both branches would run for the same result.
     */
    private static final int REQUEST_PROFILE_PROPERTIES = 7302;
    private static final int REQUEST_EDIT_PROFILE_CONTEXT = 7303;
    private static final int MENU_SHARE = 8;
    private static final int MENU_IMPORT_CLIPBOARD = 9;
    private static final int MENU_BROWSE_SHARES = 10;
    private static final int MENU_FORUM = 12;
    /**
     * Marks the return from the share setup that shareItem opens; only this code, with RESULT_OK
     * and an intent, makes onActivityResult send the pending item.
     */
    private static final int REQUEST_SHARE = 35;

    /** Whether a Main is in the foreground. */
    private static boolean accessible;

    private MainHelper helper;
    private NewProfileHelper newProfile;
    private ActiveTaskerData data;
    private EditText searchEditText;
    private View menuButton;
    private ImageView logoImage;
    private LinearLayout projectTabs;
    private ListView entityList;
    private ArrayAdapter<Object> profileAdapter;
    /**
     * Index into data.getProjects(); setCurrentProjectIndex clamps it, and refreshProjects pulls
     * it back inside the list when projects are removed.
     */
    private int curProjectIndex;
    private MainTabs.Tab currentPage = MainTabs.Tab.Profile;
    /**
     * True between onResume and onPause; isShowing also requires that the activity isn't
     * finishing.
     */
    private boolean showing;
    /**
     * Items waiting for an activity result, by key; shareItem puts one under "share" and
     * onActivityResult takes it out.
     */
    private final Map<String, Object> pendingResults = new HashMap<>();

    public static boolean isAccessible() {
        return accessible;
    }

    public static Intent getBatteryOptimizationsIntent(Context context) {
        // The data uri names this package with the package: scheme, which the system's battery
        // optimization request reads.
        return new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + context.getPackageName()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = new MainHelper(this);
        newProfile = new NewProfileHelper(this);
        // MainHelper's startInit and endInit wrap the view setup; data is fetched before
        // refreshProjects, which reads it.
        helper.startInit();
        setContentView(R.layout.main);
        logoImage = findViewById(R.id.main_logo);
        searchEditText = findViewById(R.id.main_search);
        menuButton = findViewById(R.id.main_menu_button);
        projectTabs = findViewById(R.id.main_project_tabs);
        entityList = findViewById(R.id.main_entity_list);
        // The list holds profiles, tasks and ProfileRow objects; getView swaps the default text
        // for getLabel, which adds the Profile or Task prefix and leaves a ProfileRow to its own
        // toString.
        profileAdapter = new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_1, new ArrayList<Object>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getLabel(getItem(position)));
                return view;
            }
        };
        entityList.setAdapter(profileAdapter);
        entityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = profileAdapter.getItem(position);
                if (item instanceof Task) {
                    editTask(((Task) item).getId());
                } else if (item instanceof TaskerProfile) {
                    // A profile opens out to show its contexts and tasks, and folds up again.
                    TaskerProfile profile = (TaskerProfile) item;
                    if (profile.isExpanded()) profile.collapse();
                    else profile.expand();
                    // Rebuilding the list is what shows or hides the profile's rows, because
                    // refreshEntities adds them only for an expanded profile.
                    refreshEntities(false, MainTabs.Tab.Profile);
                } else if (item instanceof ProfileRow) {
                    ((ProfileRow) item).open();
                }
            }
        });
        entityList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final Object item = profileAdapter.getItem(position);
                if (item instanceof Profile) {
                    final int profileId = ((Profile) item).getId();
                    // choose hands on the tapped index: 0 opens ProfileProperties, 1 moves the
                    // profile, any other deletes it and saves through deleted.
                    choose(new int[]{R.string.profile_properties, R.string.word_move, R.string.word_delete}, (dialog, which) -> {
                        if (which == 0) launchForResult(new Intent(Main.this, ProfileProperties.class).putExtra(ProfileProperties.EXTRA_PROFILE_ID, profileId), REQUEST_PROFILE_PROPERTIES);
                        else if (which == 1) helper.moveProfiles(Collections.singletonList(item));
                        else {
                            data.deleteProfile(profileId);
                            deleted();
                        }
                    });
                    return true;
                }
                // Only profiles and tasks take a long tap; for a ProfileRow the press is left
                // unhandled.
                if (!(item instanceof Task)) return false;
                // The id goes in an array because MainHelper's delete checks take a list of task
                // ids.
                final int[] ids = {((Task) item).getId()};
                // The third choice deletes here only when both helper calls return true; the
                // method reference handed to helper.deleteTasks lets it delete later instead.
                choose(new int[]{R.string.show_linked_profiles, R.string.word_move, R.string.word_delete}, (dialog, which) -> {
                    if (which == 0) helper.showTaskProfiles((Task) item);
                    else if (which == 1) helper.moveTasks(Collections.singletonList(item));
                    else if (helper.canDeleteTasks(ids) && helper.deleteTasks(ids, false, true, Main.this::deleteTasks)) deleteTasks(ids);
                });
                return true;
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.showOptionsMenu();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of the search text rebuilds the whole list.
                refreshEntities(false, MainTabs.Tab.Profile, MainTabs.Tab.Task);
            }
        });
        data = ProjectData.getInstance(this);
        refreshProjects();
        helper.endInit();
        helper.showPatreonDialog();
        helper.checkLicense();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showing = true;
        // accessible is static, so other code can ask through isAccessible whether a Main is
        // resumed without holding an instance.
        accessible = true;
        helper.onResume();
        helper.updateLogoVisibility();
        helper.refreshProjectProfiles();
        helper.openShareReceiver();
        // Rebuilt on each resume so changes made in other screens show up.
        refreshEntities(false, MainTabs.Tab.Profile, MainTabs.Tab.Task);
    }

    @Override
    protected void onPause() {
        showing = false;
        accessible = false;
        helper.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        helper.dispose2();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first clears a search and leaves the screen only when there is none.
        if (helper.getHasSearchText()) helper.clearSearch();
        else super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // MainHelper sees each key first; the platform's handling runs only when it doesn't
        // consume it.
        return helper.onKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        fillOptionsMenu(menu);
        return true;
    }

    /**
     * Public so other code can fill a Menu with the same items.
     */
    public void fillOptionsMenu(Menu menu) {
        menu.add(0, MENU_NEW_TASK, 0, R.string.main_menu_new_task);
        menu.add(0, MENU_SELECT_PROJECT, 0, R.string.select_project);
        menu.add(0, MENU_IMPORT, 0, R.string.main_menu_import);
        menu.add(0, MENU_SETTINGS, 0, R.string.main_menu_settings);
        menu.add(0, MENU_MORE, 0, R.string.main_menu_more);
        menu.add(0, MENU_NEW_PROFILE, 0, R.string.main_menu_new_profile);
        menu.add(0, MENU_SHARE, 0, R.string.word_share);
        menu.add(0, MENU_IMPORT_CLIPBOARD, 0, R.string.import_from_clipboard);
        menu.add(0, MENU_BROWSE_SHARES, 0, R.string.main_menu_browse_shares);
        menu.add(0, MENU_FORUM, 0, R.string.main_menu_forum);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_SETTINGS:
                helper.openSettings();
                return true;
            case MENU_IMPORT:
                helper.openImportActivity();
                return true;
            case MENU_SELECT_PROJECT:
                helper.selectProject();
                return true;
            case MENU_MORE:
                helper.openOldCompat();
                return true;
            case MENU_NEW_TASK:
                newTask();
                return true;
            case MENU_NEW_PROFILE:
                newProfile.start();
                return true;
            case MENU_SHARE:
                // Sharing needs a project; with none, the choice does nothing.
                if (data.projectCount() > 0) shareItem(data.getProject(curProjectIndex));
                return true;
            case MENU_IMPORT_CLIPBOARD:
                helper.subscribeSingle(helper.checkClipboardForImport(true), null);
                return true;
            case MENU_BROWSE_SHARES:
                helper.openTaskernet();
                return true;
            case MENU_FORUM:
                helper.openForum();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result that carries an intent goes to MainHelper first, whatever the request code.
        if (intent != null) helper.onActivityResult(intent);
        if (requestCode == REQUEST_SHARE && resultCode == RESULT_OK && intent != null) {
            // The item comes from pendingResults, where shareItem left it; taking it removes it,
            // so a later result finds null. The ShareConfig comes from the result intent.
            ShareExport.shareDataViaServer(this, data, (VariableHolder) takePendingResult("share"), (ShareConfig) intent.getSerializableExtra(ShareExport.getConfigExtraKey()));
        }
        // Every result fetches the data again and rebuilds the tabs and list, since the screen
        // that returned may have changed it.
        data = ProjectData.getInstance(this);
        refreshProjects();
        if (requestCode == NewProfileHelper.REQUEST_EDIT_CONTEXT) newProfile.onContextEdited(resultCode);
        if (requestCode == REQUEST_EDIT_PROFILE_CONTEXT && resultCode == RESULT_OK) {
            // EventEdit or StateEdit has stored the profile's edited context.
            onDataChanged();
            // A running monitor reloads so the edited context takes effect; when it is off nothing
            // is reloaded.
            if (MonitorService.isEnabled(this)) MonitorService.reload(this, false);
        }
    }

    public void launchForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /** Shares the item through the data share server: ShareDataConfig asks how, then onActivityResult shares it. */
    public void shareItem(VariableHolder item) {
        // The item waits here until onActivityResult sees REQUEST_SHARE.
        pendingResults.put("share", item);
        ShareExport.exportDataToLink(this, item, data, REQUEST_SHARE, false);
    }

    /** The result stored under key, removed so that it's handled once; null if there is none. */
    public Object takePendingResult(String key) {
        return pendingResults.remove(key);
    }

    public TaskerData getData() {
        return data;
    }

    public EditText getSearchEditText() {
        return searchEditText;
    }

    public View getMenuButton() {
        return menuButton;
    }

    public ImageView getLogoImage() {
        return logoImage;
    }

    public ArrayAdapter<Object> getProfileAdapter() {
        return profileAdapter;
    }

    public boolean isShowing() {
        return showing && !isFinishing();
    }

    /** Lists newest first when the user chose so in the settings. */
    public boolean isReversedOrder() {
        // Read on each call, so a changed setting counts at once; false when never set.
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("mainReversedOrder", false);
    }

    public int curProjectIndex() {
        return curProjectIndex;
    }

    public void setCurrentProjectIndex(int index) {
        // Clamps into 0..projectCount-1: index 5 with 3 projects becomes 2, and with no projects
        // max(0, -1) gives 0.
        curProjectIndex = Math.max(0, Math.min(index, data.projectCount() - 1));
        refreshProjects();
    }

    public MainTabs.Tab getCurrentPage() {
        return currentPage;
    }

    /** Scrolls the list to the first entry of the page's kind. */
    public void showPage(MainTabs.Tab page) {
        currentPage = page;
        // Only scrolls, since both kinds share one list; it stops at the first item of the page's
        // kind and does nothing when there is none.
        for (int i = 0; i < profileAdapter.getCount(); i++) {
            Object item = profileAdapter.getItem(i);
            if (page == MainTabs.Tab.Task ? item instanceof Task : item instanceof Profile) {
                entityList.setSelection(i);
                return;
            }
        }
    }

    public void refreshProjects() {
        // The tabs are built again from scratch on each call.
        projectTabs.removeAllViews();
        List<Project> projects = data.getProjects();
        // After a deletion the index falls back to the last project, or 0 when none is left; index
        // 3 with 3 projects becomes 2.
        if (curProjectIndex >= projects.size()) curProjectIndex = Math.max(0, projects.size() - 1);
        for (int i = 0; i < projects.size(); i++) {
            final int index = i;
            final Project project = projects.get(i);
            TextView tab = new TextView(this);
            // An unnamed project is labelled by its 1-based place, so the third tab reads
            // word_project and " 3".
            tab.setText(project.hasName() ? project.getName() : getString(R.string.word_project) + " " + (i + 1));
            tab.setPadding(24, 16, 24, 16);
            tab.setSelected(i == curProjectIndex);
            // The selected tab is fully opaque, the others at 60% alpha.
            tab.setAlpha(i == curProjectIndex ? 1f : 0.6f);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentProjectIndex(index);
                }
            });
            tab.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    choose(new int[]{R.string.word_properties, R.string.word_delete}, (dialog, which) -> {
                        // Index 0 hands the project to helper.editProfileResult; otherwise
                        // deletion runs at once only when helper.deleteProject returns true, and
                        // the lambda lets the helper delete it later.
                        if (which == 0) helper.editProfileResult(0, project);
                        else if (helper.deleteProject(index, () -> deleteProject(project))) deleteProject(project);
                    });
                    return true;
                }
            });
            projectTabs.addView(tab);
        }
        refreshEntities(false, MainTabs.Tab.Profile, MainTabs.Tab.Task);
    }

    /** Rebuilds the list of the current project's profiles, then tasks, that match the search. */
    public void refreshEntities(boolean scrollToTop, MainTabs.Tab... tabs) {
        // Lowercased with the default locale, as the labels are below, so the match ignores case.
        String search = searchEditText.getText().toString().toLowerCase(Locale.getDefault());
        List<VariableHolder> profiles = new ArrayList<>();
        List<VariableHolder> tasks = new ArrayList<>();
        if (data.projectCount() > 0) {
            // Null entries from getProfilesInProject are skipped; with no projects both parts stay
            // empty.
            for (ProjectScene profile : data.getProfilesInProject(curProjectIndex)) {
                if (profile != null) profiles.add(profile);
            }
            tasks.addAll(data.getTasksInProject(curProjectIndex));
        }
        List<Object> items = new ArrayList<>();
        // Profiles come first, then tasks; each position i is mapped through helper.toLayoutIndex
        // with the part's size before the item is read.
        for (List<VariableHolder> part : new List[]{profiles, tasks}) {
            for (int i = 0; i < part.size(); i++) {
                VariableHolder item = part.get(helper.toLayoutIndex(i, part.size()));
                // An empty search keeps everything; otherwise the label must contain the search
                // text, so the Profile or Task prefix matches too.
                if (!search.isEmpty() && !getLabel(item).toLowerCase(Locale.getDefault()).contains(search)) continue;
                items.add(item);
                // An expanded profile's rows follow it directly and are not filtered by the
                // search.
                if (item instanceof TaskerProfile && ((TaskerProfile) item).isExpanded()) addProfileRows((TaskerProfile) item, items);
            }
        }
        profileAdapter.clear();
        profileAdapter.addAll(items);
        // Only a caller passing true jumps back to the first row; otherwise the list keeps its
        // place.
        if (scrollToTop) entityList.setSelection(0);
    }

    /** The rows of an opened-out profile: its contexts, then its enter and exit tasks. */
    private void addProfileRows(TaskerProfile profile, List<Object> items) {
        // A context row carries its context index and taskId -1; a task row carries contextIndex
        // -1, which is how open tells them apart.
        for (int i = 0; i < profile.getContextCount(); i++) {
            ProfileContext context = profile.getContext(i);
            int label = context instanceof Event ? R.string.profile_event_label : R.string.profile_state_label;
            items.add(new ProfileRow(profile, i, -1, getString(label, NewProfileHelper.contextName(this, context))));
        }
        // Enter task first, then exit; an id for which getTask gives null adds no row.
        int[] taskIds = {profile.getEnterTaskId(), profile.getExitTaskId()};
        int[] taskLabels = {R.string.profile_enter_task, R.string.profile_exit_task};
        for (int i = 0; i < taskIds.length; i++) {
            Task task = data.getTask(taskIds[i]);
            if (task != null) items.add(new ProfileRow(profile, -1, task.getId(), getString(taskLabels[i]) + ": " + task.getTitle()));
        }
    }

    /** A row of an opened-out profile: one of its contexts (by index) or one of its tasks. */
    private final class ProfileRow {
        private final TaskerProfile profile;
        private final int contextIndex;
        private final int taskId;
        private final String label;

        ProfileRow(TaskerProfile profile, int contextIndex, int taskId, String label) {
            this.profile = profile;
            this.contextIndex = contextIndex;
            this.taskId = taskId;
            this.label = label;
        }

        /** A context opens in EventEdit or StateEdit with the profile's stored context; a task in the task editor. */
        void open() {
            // A negative contextIndex marks a task row.
            if (contextIndex < 0) {
                editTask(taskId);
                return;
            }
            ProfileContext context = profile.getContext(contextIndex);
            // The editor finds the profile by the "pid" extra.
            Intent intent = new Intent(Main.this, context instanceof Event ? EventEdit.class : StateEdit.class).putExtra("pid", profile.getId());
            // For a state the index is its place in getStates, not contextIndex, which counts all
            // contexts.
            if (context instanceof State) intent.putExtra("index", profile.getStates().indexOf(context));
            // The result returns under REQUEST_EDIT_PROFILE_CONTEXT, where onActivityResult
            // refreshes the list on RESULT_OK.
            launchForResult(intent, REQUEST_EDIT_PROFILE_CONTEXT);
        }

        @Override
        public String toString() {
            // The four spaces set the row in under its profile, since getLabel falls back to
            // toString for a ProfileRow.
            return "    " + label;
        }
    }

    private String getLabel(Object item) {
        if (item instanceof TaskerProfile) return getString(R.string.word_profile) + ": " + ((TaskerProfile) item).makeTitleText(this);
        if (item instanceof Task) return getString(R.string.word_task) + ": " + ((Task) item).getTitle();
        return String.valueOf(item);
    }

    /** The labels as a list; a tap hands its index on. */
    private void choose(int[] labels, DialogInterface.OnClickListener then) {
        String[] items = new String[labels.length];
        for (int i = 0; i < labels.length; i++) items[i] = getString(labels[i]);
        // Tapping an item closes the list and passes its index to then.
        new AlertDialog.Builder(this).setItems(items, then).show();
    }

    /** Deletes the tasks; MainHelper's dialog calls it on Delete Anyway. */
    private Unit deleteTasks(int[] ids) {
        // Returns Unit so it can serve as the function MainHelper is handed.
        for (int id : ids) data.deleteTask(id);
        return deleted();
    }

    /** Deletes the project with its tasks, profiles and scenes; the base project stays. */
    private Unit deleteProject(Project project) {
        data.deleteProject(getPackageManager(), project.getName(), true);
        return deleted();
    }

    /** Stores a deletion, lists the data again and has a running monitor read the profiles again. */
    private Unit deleted() {
        saveData();
        ActionCatalogKt.resetTagActionsCache();
        refreshProjects();
        helper.notifyProfileChange();
        if (MonitorService.isEnabled(this)) MonitorService.reload(this, false);
        // Returned so deleteTasks and deleteProject can hand it on as their own result.
        return Unit.INSTANCE;
    }

    public void onDataChanged() {
        refreshEntities(false, MainTabs.Tab.Profile, MainTabs.Tab.Task);
        helper.notifyProfileChange();
    }

    public void saveData() {
        data.save(this);
    }

    /** A new, empty task in the current project, stored and opened in the task editor. */
    public void newTask() {
        Task task = ProjectData.createTask();
        // The new id names the task: id 12 gives word_task and " 12". It is saved before the
        // editor opens.
        task.setName(getString(R.string.word_task) + " " + task.getId());
        data.addTask(task, curProjectIndex);
        saveData();
        ActionCatalogKt.resetTagActionsCache();
        editTask(task.getId());
    }

    public void editTask(int taskId) {
        // The editor class comes from MainHelper; the id goes in the "tid" extra, the key
        // MacroEdit reads.
        startActivity(new Intent(this, helper.getMacroEditClass()).putExtra("tid", taskId));
    }

    public void scrollToTask(int taskId) {
        // The task's project is looked up in getProjects; indexOf gives -1 when it isn't there,
        // and scrollTo then stays on the current project.
        scrollTo(Task.class, taskId, data.getProjects().indexOf(data.getProjectTask(data.getTaskProjectId(taskId))));
    }

    public void showProfile(int profileId, boolean scroll) {
        int projectIndex = curProjectIndex;
        for (int i = 0; i < data.projectCount(); i++) {
            // The last project whose profile ids contain the profile wins; when none does, the
            // current project stays.
            if (data.getProject(i).getProfileIDs().contains(profileId)) projectIndex = i;
        }
        // A profile that MainHelper has opened out shows its contexts and tasks.
        refreshEntities(false, MainTabs.Tab.Profile);
        if (scroll) scrollTo(Profile.class, profileId, projectIndex);
    }

    private void scrollTo(Class<?> type, int id, int projectIndex) {
        // Switching project rebuilds the list through refreshProjects first, so the search runs
        // over the new project's rows.
        if (projectIndex >= 0 && projectIndex != curProjectIndex) setCurrentProjectIndex(projectIndex);
        for (int i = 0; i < profileAdapter.getCount(); i++) {
            Object item = profileAdapter.getItem(i);
            // Matching type as well as id keeps a profile and a task with the same id number
            // apart.
            if (type.isInstance(item) && ((VariableHolder) item).getId() == id) {
                entityList.setSelection(i);
                return;
            }
        }
    }
}
