/*
 * Defines the uninstall entry among the ADB commands, with a title from a string resource that
 * doubles as the descriptor. Building the command hands the activity to UninstallAppCommandLambda,
 * which asks the user to pick an app.
 */
package com.fenvolia.taskerm.adb;

import android.app.Activity;

import com.fenvolia.taskerm.util.ResourceTextSource;
import com.fenvolia.taskerm.util.TextSource;

import io.reactivex.Single;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

import net.ixletro.android.taskerm.R;

import com.fenvolia.taskerm.rx.RxHelper;

public final class UninstallAppCommand extends BaseCommand {
    @Override
    public TextSource getDescriptor() {
        return (TextSource) getTitle();
    }

    public ResourceTextSource getTitle() {
        return new ResourceTextSource(R.string.uninstall_app);
    }

    @Override
    public Single<String> createCommand(Activity activity, int versionCode, String host, boolean deviceRooted, boolean skipPrepare, CoroutineScope coroutineScope) {
        // Of the arguments, only the activity is passed on; the other parameters do not affect the
        // command.
        return RxHelper.singleFrom((Function0) new UninstallAppCommandLambda(activity));
    }
}
