/*
 * Base for actions whose command prints a list. Subclasses supply the command and parse its
 * output, and this class fetches the output either over ADB Wifi or through a local shell. Both
 * paths turn a failed run or an empty parsed list into an exception. Both pass through
 * cachedOrFetch, which keeps the first successful list in a per-instance field. The cache is
 * consulted only when isCacheEnabled returns true, and ADB fetches use it only when the host is
 * localhost.
 */
package com.fenvolia.taskerm.adb;

import android.content.Context;

import com.fenvolia.oldtaskercompat.shizuku.ShizukuAccess;
import com.fenvolia.taskerm.settings.AppSettingsKt;
import com.fenvolia.taskerm.util.CommandArgs;
import com.fenvolia.taskerm.util.Shell;
import com.fenvolia.taskerm.util.ShellResult;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public abstract class ShellListCommand<TList extends ArrayList<?>> implements ShellAction {
    private boolean cacheEnabled;
    /**
     * Holds the first list stored by a cached fetch, and nothing here ever clears it, so later
     * cached calls keep returning that same list.
     */
    private TList cachedResult;

    protected abstract String getCommand();

    protected boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public abstract TList parseOutput(String str);

    // Serves the cached list only when caching is enabled and allowed for this call
    private final Single<TList> cachedOrFetch(boolean useCache, Function0<? extends Single<TList>> block) {
        // A hit returns the stored list without running block. A miss runs block and stores the
        // list only on success, so a failed fetch is tried again on the next call.
        if (isCacheEnabled() && useCache) {
            TList cached = this.cachedResult;
            if (cached != null) {
                return Single.just(cached);
            }
            return block.invoke().doOnSuccess(it -> cachedResult = it);
        }
        return block.invoke();
    }

    // Fills in the default port, host and timeout for the bits set in mask
    public static Single fetchFromAdbWithDefaults$default(ShellListCommand shellListCommand, Context context, int port, String host, int timeoutMs, int mask, Object marker) {
        // A non-null marker means a super call, which this path refuses.
        if (marker == null) {
            // Mask bit 2 takes the port from settings, bit 4 sets the host to localhost, and bit 8
            // sets the timeout to 5000 ms. For example, mask 12 keeps the given port but uses
            // localhost and 5000 ms.
            if ((mask & 2) != 0) {
                port = AppSettingsKt.getAdbWifiPort(context);
            }
            if ((mask & 4) != 0) {
                host = "localhost";
            }
            if ((mask & 8) != 0) {
                timeoutMs = 5000;
            }
            return shellListCommand.fetchFromAdb(context, port, host, timeoutMs);
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fromAdb");
    }

    public final Single<TList> fetchFromAdb(Context context, int port, String host) {
        // Convenience overload that uses a 5000 ms timeout.
        return fetchFromAdb(context, port, host, 5000);
    }

    public final Single<TList> fetchFromAdb(Context context, int port, String host, int timeoutMs) {
        Function0<Single<TList>> block = () -> {
            AdbWifi adb = new AdbWifi(context);
            String command = getCommand();
            Single<TList> result = adb.runCommand(command, timeoutMs, false, port, host, false)
                    .map((Function<String, TList>) output -> {
                        TList list = parseOutput(output);
                        // An empty parse counts as a failure, so neither callers nor the cache
                        // ever receive an empty list.
                        if (list.isEmpty()) {
                            throw new RuntimeException("No items");
                        }
                        return list;
                    });
            return result;
        };
        // Any other host, including null, always fetches fresh and never touches the stored list.
        return cachedOrFetch("localhost".equals(host), block);
    }

    public final Single<TList> fetchFromShell(Context context, boolean waitForResult, CoroutineScope coroutineScope) {
        Function1<ShellResult, TList> outputParser = result -> {
            // A failed run fails the Single with its error lines joined by newlines, and no
            // parsing is tried.
            if (!result.isSuccess()) {
                throw new RuntimeException(CollectionsKt.joinToString(result.getErrors(), "\n", "", "", -1, "...", null));
            }
            TList list = parseOutput(CollectionsKt.joinToString(result.getOutput(), "\n", "", "", -1, "...", null));
            if (list.isEmpty()) {
                throw new RuntimeException("No items");
            }
            return list;
        };
        Function0<Single<TList>> block = () -> {
            // Shizuku is used only when a coroutine scope was given and Shizuku reports it is
            // available. Otherwise the command runs through Shell with the waitForResult passed in
            // and a 5000 ms timeout.
            if (coroutineScope != null && ShizukuAccess.isAvailable()) {
                return Shell.Companion.runShizuku(context, coroutineScope, getCommand(), "adb", 5000L)
                        .map((Function<ShellResult, TList>) it -> outputParser.invoke(it));
            }
            return Shell.Companion.runArgs(new CommandArgs(getCommand(), waitForResult, 5000L, false, 8, null))
                    .map((Function<ShellResult, TList>) it -> outputParser.invoke(it));
        };
        // Shell fetches always ask for the cache, so they share the stored list whenever caching
        // is enabled.
        return cachedOrFetch(true, block);
    }
}
