/*
 * Defines a shell-backed action that produces its command string asynchronously and supplies a
 * text source for its dialog. The nested registry builds a new list on each call. It starts with
 * the CommandAction and OverlayList companions and then adds every entry of a fresh ExtraActions.
 */
package com.fenvolia.taskerm.adb;

import android.app.Activity;

import com.fenvolia.taskerm.util.TextSource;

import io.reactivex.Single;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineScope;

public interface ShellAction {
    public static final ShellActionRegistry companion = ShellActionRegistry.INSTANCE;

    Single<String> buildCommand(Activity activity, int requestCode, String host, boolean useRoot, boolean dryRun, CoroutineScope coroutineScope);

    TextSource getDialogConfig();

    final class ShellActionRegistry {
        static final ShellActionRegistry INSTANCE = new ShellActionRegistry();

        private ShellActionRegistry() {
        }

        public final ArrayList<ShellAction> getActions() {
            ArrayList<ShellAction> result = CollectionsKt.arrayListOf(new ShellAction[]{CommandAction.Companion, OverlayList.Companion});
            // Because the list is rebuilt each time, callers may change the returned list without
            // affecting later calls.
            result.addAll(new ExtraActions());
            return result;
        }
    }
}
