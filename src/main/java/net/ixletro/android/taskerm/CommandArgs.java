package net.ixletro.android.taskerm;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of app components (package, class, label), packed as "comp" entries so it can travel in
 * an intent, e.g. the apps picked in AppSelect.
 */
public class CommandArgs {
    private final List<String[]> components = new ArrayList<>();

    public CommandArgs() {
    }

    /** Reads the components back from their packed form; a missing label is taken from the app. */
    public CommandArgs(Context context, PackedObject packed) {
        PackageManager pm = context.getPackageManager();
        for (PackedObject item : packed.getList("comp")) {
            String pkg = item.getString("pkg", "");
            String label = item.getString("label", "");
            if (label.isEmpty()) {
                try {
                    label = pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    label = pkg;
                }
            }
            addComponent(pkg, item.getString("cls", ""), label);
        }
    }

    public void addComponent(String packageName, String className, String label) {
        components.add(new String[]{packageName, className, label});
    }

    public int getCount() {
        return components.size();
    }

    public String getPackageName(int index) {
        return components.get(index)[0];
    }

    public String getClassName(int index) {
        return components.get(index)[1];
    }

    public String getLabel(int index) {
        return components.get(index)[2];
    }

    public boolean hasPackage(String packageName) {
        for (String[] component : components) {
            if (component[0].equals(packageName)) return true;
        }
        return false;
    }

    public PackedObject toPackedObject() {
        List<PackedObject> items = new ArrayList<>();
        for (String[] component : components) {
            items.add(new PackedObject("Component", 1).put("pkg", component[0]).put("cls", component[1]).put("label", component[2]));
        }
        return new PackedObject("CommandArgs", 1).putList("comp", items, 1);
    }
}
