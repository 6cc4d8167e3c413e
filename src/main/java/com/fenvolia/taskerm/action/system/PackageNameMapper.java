/*
 * Extracts the package name from a keyboard dialog result for KeyboardAppActionEdit.
 */
package com.fenvolia.taskerm.action.system;

import com.fenvolia.taskerm.dialog.DialogResult;

import io.reactivex.functions.Function;

final class PackageNameMapper implements Function<DialogResult<PackageAction>, String> {
    public static final PackageNameMapper INSTANCE = new PackageNameMapper();

    PackageNameMapper() {
    }

    @Override
    public final String apply(DialogResult<PackageAction> dialogResult) {
        String packageName;
        PackageAction b = dialogResult.getItem();
        // A missing item or package name throws. Inside an RxJava map, that turns the stream into
        // an error carrying "No keyboard selected".
        if (b == null || (packageName = b.getPackageName()) == null) {
            throw new RuntimeException("No keyboard selected");
        }
        return packageName;
    }
}
