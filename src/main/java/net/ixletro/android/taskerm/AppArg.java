package net.ixletro.android.taskerm;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An app argument: one or more package names, stored comma separated, that may hold variables. */
public class AppArg {
    private String packages;

    public AppArg(String packages) {
        this.packages = packages == null ? "" : packages;
    }

    public String getValue() {
        return packages;
    }

    public void setValue(String packages) {
        this.packages = packages == null ? "" : packages;
    }

    /** The first package, or null when none is set. */
    public String getPackageName() {
        List<String> names = getPackageNames();
        return names.isEmpty() ? null : names.get(0);
    }

    public List<String> getPackageNames() {
        return split(packages);
    }

    /** The packages with the task's variables replaced. */
    public AppArgValue evaluate(Context context, Bundle taskVars) {
        String value = ValueEvaluator.isLiteral(packages) ? packages : ValueEvaluator.evaluate(context, packages, taskVars);
        return new AppArgValue(split(value));
    }

    static List<String> split(String value) {
        List<String> names = new ArrayList<>();
        if (value == null) return names;
        for (String name : Arrays.asList(value.split(","))) {
            if (!name.trim().isEmpty()) names.add(name.trim());
        }
        return names;
    }

    @Override
    public String toString() {
        return packages;
    }
}
