/*
 * Builds a screen for choosing installed apps. getAppSelectIntent writes the options as extras,
 * and onCreate reads them back, filters and sorts the shared app list that loadApps returns, and
 * shows it as a single or multiple choice list, with apps from the selected bundle already
 * checked. Either a tap (single choice with no OK button) or the OK button leads to
 * finishWithSelection, which turns the checked rows into component entries. The app list lives in
 * static fields shared by every instance, and reinitStaticData empties it so that the next load
 * asks the package manager again.
 */
package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks one or more apps from a list and returns them as CommandArgs, packed in the "ssc" bundle
 * extra of the result.
 */
public class AppSelect extends Activity {
    /**
     * Keys shared by getAppSelectIntent and onCreate. When an extra is absent, onCreate reads
     * single as true and every other flag as false.
     */
    private static final String EXTRA_SINGLE = "single";
    private static final String EXTRA_NON_LAUNCHABLE = "nonLaunchable";
    private static final String EXTRA_SHOW_PACKAGE = "showPackage";
    private static final String EXTRA_SORT_BY_PACKAGE = "sortByPackage";
    private static final String EXTRA_SHOW_OK = "showOk";
    private static final String EXTRA_ALLOW_EMPTY = "allowEmpty";
    private static final String EXTRA_PACKAGES = "packages";
    private static final String EXTRA_SELECTED = "selected";

    /** Apps (package, label) loaded once per process; cleared when packages change. */
    private static List<String[]> appsCache;
    /**
     * The flag the cache was built with. A request with the other flag rebuilds and replaces the
     * cache, so alternating requests reload each time.
     */
    private static boolean appsCacheNonLaunchable;

    /**
     * The rows shown, as (package, label). Row i is list position i, and both the pre-checking and
     * finishWithSelection rely on that.
     */
    private final List<String[]> apps = new ArrayList<>();
    private ListView listView;

    /**
     * A null packages list puts no extra in, and onCreate then shows every loaded app. Selected
     * travels as the bundle of its packed form.
     */
    public static Intent getAppSelectIntent(Context context, boolean singleChoice, boolean includeNonLaunchable, boolean showPackageNames,
                                            boolean sortByPackage, boolean showOkButton, boolean allowEmpty, ArrayList<String> packages, CommandArgs selected) {
        Intent intent = new Intent(context, AppSelect.class);
        intent.putExtra(EXTRA_SINGLE, singleChoice);
        intent.putExtra(EXTRA_NON_LAUNCHABLE, includeNonLaunchable);
        intent.putExtra(EXTRA_SHOW_PACKAGE, showPackageNames);
        intent.putExtra(EXTRA_SORT_BY_PACKAGE, sortByPackage);
        intent.putExtra(EXTRA_SHOW_OK, showOkButton);
        intent.putExtra(EXTRA_ALLOW_EMPTY, allowEmpty);
        if (packages != null) intent.putStringArrayListExtra(EXTRA_PACKAGES, packages);
        if (selected != null) intent.putExtra(EXTRA_SELECTED, selected.toPackedObject().toBundle());
        return intent;
    }

    public static synchronized void reinitStaticData() {
        appsCache = null;
    }

    /**
     * Synchronized on the class, so two screens never build the cache at once. Without
     * includeNonLaunchable, apps that have no launch intent are dropped. The returned list is the
     * shared cache, so onCreate copies its entries into apps and sorts only that copy.
     */
    private static synchronized List<String[]> loadApps(Context context, boolean includeNonLaunchable) {
        if (appsCache == null || appsCacheNonLaunchable != includeNonLaunchable) {
            PackageManager pm = context.getPackageManager();
            List<String[]> loaded = new ArrayList<>();
            for (ApplicationInfo info : pm.getInstalledApplications(0)) {
                if (!includeNonLaunchable && pm.getLaunchIntentForPackage(info.packageName) == null) continue;
                loaded.add(new String[]{info.packageName, pm.getApplicationLabel(info).toString()});
            }
            appsCache = loaded;
            appsCacheNonLaunchable = includeNonLaunchable;
        }
        return appsCache;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        final boolean single = intent.getBooleanExtra(EXTRA_SINGLE, true);
        final boolean showPackage = intent.getBooleanExtra(EXTRA_SHOW_PACKAGE, false);
        final boolean sortByPackage = intent.getBooleanExtra(EXTRA_SORT_BY_PACKAGE, false);
        final boolean allowEmpty = intent.getBooleanExtra(EXTRA_ALLOW_EMPTY, false);
        List<String> only = intent.getStringArrayListExtra(EXTRA_PACKAGES);
        for (String[] app : loadApps(this, intent.getBooleanExtra(EXTRA_NON_LAUNCHABLE, false))) {
            if (only == null || only.contains(app[0])) apps.add(app);
        }
        // Sorting ignores case and uses the package name or the label. For example, labels
        // "camera" and "Clock" sort as camera then Clock.
        Collections.sort(apps, (a, b) -> sortByPackage ? a[0].compareToIgnoreCase(b[0]) : a[1].compareToIgnoreCase(b[1]));
        List<String> labels = new ArrayList<>();
        // With showPackage, a row reads as its label followed by the package in brackets, for
        // example "Clock (pkg)".
        for (String[] app : apps) labels.add(showPackage ? app[1] + " (" + app[0] + ")" : app[1]);

        listView = new ListView(this);
        // The choice mode and the row layout on the next line have to agree, or the checks shown
        // would not match isItemChecked.
        listView.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, single ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_multiple_choice, labels));
        // Rows whose package the earlier selection holds start out checked.
        Bundle selectedBundle = intent.getBundleExtra(EXTRA_SELECTED);
        if (selectedBundle != null) {
            CommandArgs selected = new CommandArgs(this, new PackedObject(selectedBundle));
            for (int i = 0; i < apps.size(); i++) {
                if (selected.hasPackage(apps.get(i)[0])) listView.setItemChecked(i, true);
            }
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // A height of 0 with weight 1 lets the list fill the space above the OK button.
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        // An OK button appears for multiple choice every time, and for single choice only when
        // showOk is set.
        if (single && !intent.getBooleanExtra(EXTRA_SHOW_OK, false)) {
            // A tap picks the app at once.
            listView.setOnItemClickListener((parent, view, position, id) -> finishWithSelection(allowEmpty));
        } else {
            Button ok = new Button(this);
            ok.setText(android.R.string.ok);
            ok.setOnClickListener(v -> finishWithSelection(allowEmpty));
            layout.addView(ok);
        }
        setContentView(layout);
    }

    /**
     * Each checked row gets the class name of its launch activity, or an empty string when the app
     * has no launch intent or that intent has no component. If nothing is checked and allowEmpty
     * is false, the result is RESULT_CANCELED with no data. Otherwise it is RESULT_OK, even when
     * the list is empty.
     */
    private void finishWithSelection(boolean allowEmpty) {
        CommandArgs result = new CommandArgs();
        for (int i = 0; i < apps.size(); i++) {
            if (listView.isItemChecked(i)) {
                String pkg = apps.get(i)[0];
                Intent launch = getPackageManager().getLaunchIntentForPackage(pkg);
                String cls = launch != null && launch.getComponent() != null ? launch.getComponent().getClassName() : "";
                result.addComponent(pkg, cls, apps.get(i)[1]);
            }
        }
        if (result.getCount() == 0 && !allowEmpty) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("ssc", result.toPackedObject().toBundle()));
        }
        finish();
    }
}
