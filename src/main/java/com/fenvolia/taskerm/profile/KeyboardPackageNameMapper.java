/*
 * Extracts the package name from a dialog result holding a PackageAction. It throws a
 * RuntimeException with the message given at construction when the PackageAction or its package
 * name is null. Because that message varies per caller, this class has no shared INSTANCE and a
 * new instance is made for each use.
 */
package com.fenvolia.taskerm.profile;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.action.system.PackageAction;
import com.fenvolia.taskerm.dialog.DialogResult;

import io.reactivex.functions.Function;

final class KeyboardPackageNameMapper<T, R> implements Function<T, R> {
    /**
     * The message for the exception, set once in the constructor and reused by every failing call.
     */
    final String errorString;

    @Override
    public Object apply(Object dialogResult) {
        return getPackageName((DialogResult) dialogResult);
    }

    public final String getPackageName(DialogResult<PackageAction> dialogResult) {
        Intrinsics.checkParameterIsNotNull(dialogResult, "it");
        PackageAction packageAction = dialogResult.getResult();
        if (packageAction != null) {
            String packageName = packageAction.getPackageName();
            if (packageName != null) {
                return packageName;
            }
        }
        throw new RuntimeException(this.errorString);
    }

    KeyboardPackageNameMapper(String str) {
        this.errorString = str;
    }
}
