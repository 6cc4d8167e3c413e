/*
 * Lets the user browse folders and pick a file or folder, then returns its absolute path as the
 * "path" result extra. onCreate reads the extras into fields and builds a list, plus an OK button
 * in Dir mode, then calls load(). load() refills entries and the adapter's names in the same
 * order, so a clicked position indexes entries directly. Clicking a folder makes it current and
 * reloads; clicking a file finishes with it.
 */
package net.ixletro.android.taskerm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Browses the file system from a start folder and returns the chosen file or folder as the "path"
 * extra of the result.
 */
public class FileSelect extends Activity {
    public enum Type { File, Dir }

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_DIR = "dir";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_MATCH = "match";
    private static final String EXTRA_SHOW_HIDDEN = "showHidden";
    private static final String EXTRA_DIRS_FIRST = "dirsFirst";

    private File current;
    private Type type;
    private Pattern match;
    private boolean showHidden;
    private boolean dirsFirst;
    /**
     * Parallel to the adapter's names: index i of each describes the same row, including the ".."
     * row.
     */
    private final List<File> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /**
     * match is a file name pattern with * and ? wildcards (e.g. "*.jpg"); null shows every file.
     */
    public static Intent createIntent(Context context, String title, String startDir, Type type, String match, boolean showHidden, boolean dirsFirst) {
        return new Intent(context, FileSelect.class)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_DIR, startDir)
                .putExtra(EXTRA_TYPE, type.name())
                .putExtra(EXTRA_MATCH, match)
                .putExtra(EXTRA_SHOW_HIDDEN, showHidden)
                .putExtra(EXTRA_DIRS_FIRST, dirsFirst);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        if (title != null) setTitle(title);
        String dir = intent.getStringExtra(EXTRA_DIR);
        // With no start folder given, browsing begins at the root.
        current = new File(dir == null ? "/" : dir);
        // A missing type means File; a name that isn't a Type constant makes valueOf throw.
        type = Type.valueOf(intent.getStringExtra(EXTRA_TYPE) == null ? "File" : intent.getStringExtra(EXTRA_TYPE));
        String glob = intent.getStringExtra(EXTRA_MATCH);
        if (glob != null) {
            // Quotes the glob and reopens the quote around each wildcard, e.g. "*.jpg" becomes
            // "\Q\E.*\Q.jpg\E", which matches "Photo.JPG".
            match = Pattern.compile(("\\Q" + glob + "\\E").replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q"), Pattern.CASE_INSENSITIVE);
        }
        showHidden = intent.getBooleanExtra(EXTRA_SHOW_HIDDEN, false);
        dirsFirst = intent.getBooleanExtra(EXTRA_DIRS_FIRST, true);

        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            File file = entries.get(position);
            if (file.isDirectory()) {
                current = file;
                load();
            } else {
                finishWith(file);
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Weight 1 with zero height lets the list fill the space the OK button leaves.
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        if (type == Type.Dir) {
            Button ok = new Button(this);
            ok.setText(android.R.string.ok);
            // In Dir mode the result is the folder being viewed, not a clicked row.
            ok.setOnClickListener(v -> finishWith(current));
            layout.addView(ok);
        }
        setContentView(layout);
        load();
    }

    private void load() {
        entries.clear();
        List<String> names = new ArrayList<>();
        File parent = current.getParentFile();
        // At the root getParentFile() is null, so no ".." row appears there.
        if (parent != null) {
            entries.add(parent);
            names.add("..");
        }
        File[] files = current.listFiles();
        // listFiles() is null for an unreadable folder; the list then holds only "..".
        if (files != null) {
            // With dirsFirst, a folder sorts before a file; otherwise, and between two of a kind,
            // names compare ignoring case.
            Arrays.sort(files, (a, b) -> dirsFirst && a.isDirectory() != b.isDirectory()
                    ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
            for (File file : files) {
                if (!showHidden && file.getName().startsWith(".")) continue;
                // Folders always stay so the user can descend; files are hidden in Dir mode or
                // when they don't match.
                if (!file.isDirectory() && (type == Type.Dir || (match != null && !match.matcher(file.getName()).matches()))) continue;
                entries.add(file);
                names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
        adapter.clear();
        adapter.addAll(names);
    }

    private void finishWith(File file) {
        // An absolute path, so a relative start folder still yields a full path.
        setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
        finish();
    }
}
