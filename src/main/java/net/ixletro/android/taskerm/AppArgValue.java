package net.ixletro.android.taskerm;

import java.util.List;

/** The packages of an app argument after variables were replaced. */
public class AppArgValue {
    private final List<String> packageNames;

    public AppArgValue(List<String> packageNames) {
        this.packageNames = packageNames;
    }

    public String getPackageName() {
        return packageNames.isEmpty() ? null : packageNames.get(0);
    }

    public List<String> getPackageNames() {
        return packageNames;
    }
}
