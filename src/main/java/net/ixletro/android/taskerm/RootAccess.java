package net.ixletro.android.taskerm;

import android.content.Context;

import com.fenvolia.taskerm.util.ShellResult;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Root access: runs su to find out whether the app gets a root shell, and keeps the answer until
 * the static data is reinitialised.
 */
public final class RootAccess {
    private static final String TAG = "RootAccess";
    // su may wait for the user to answer the root manager's prompt
    private static final long SU_TIMEOUT_SECONDS = 30;

    private static Context appContext;
    // null until su has been tried
    private static volatile Boolean rooted;

    private RootAccess() {
    }

    public static void initStatics(Context context, String caller) {
        appContext = context.getApplicationContext();
        TaskerLog.log(TAG, "init from " + caller);
    }

    /**
     * Forgets the last su answer, so the next check runs su again (e.g. after a root manager was
     * installed or removed).
     */
    public static void reinitStaticData(Context context) {
        rooted = null;
        initStatics(context, "reinit");
    }

    /**
     * The last su answer, without waiting; false when su has not been tried yet.
     */
    public static boolean isRooted(Context context) {
        Boolean known = rooted;
        return known != null && known;
    }

    public static boolean isRootAvailable() {
        return isRooted(appContext);
    }

    public static Single<Boolean> isRootAvailable(Context context) {
        return canRoot(context, true);
    }

    public static Single<Boolean> isRootedSingle(Context context) {
        return canRoot(context, true);
    }

    public static Single<Boolean> isRooted(Context context, boolean useCached) {
        return canRoot(context, useCached);
    }

    public static Single<Boolean> checkRoot() {
        return canRoot(appContext, true);
    }

    public static Single<Boolean> canRoot(Context context) {
        return canRoot(context, true);
    }

    /**
     * With useCached, a known answer is given at once; otherwise su runs in the background.
     */
    public static Single<Boolean> canRoot(Context context, boolean useCached) {
        Boolean known = rooted;
        if (useCached && known != null) return Single.just(known);
        return checkAccess(context).map(ShellResult::isSuccess);
    }

    /**
     * Runs su in the background and gives its result; a missing su or a refusal is a failed
     * result whose error lines say why.
     */
    public static Single<ShellResult> checkAccess(Context context) {
        return Single.fromCallable(RootAccess::runSu).subscribeOn(Schedulers.io());
    }

    private static ShellResult runSu() {
        ShellResult result;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            OutputStream stdin = process.getOutputStream();
            stdin.write("id\nexit\n".getBytes());
            stdin.close();
            if (!process.waitFor(SU_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                process.destroy();
                result = failure("su did not answer within " + SU_TIMEOUT_SECONDS + " s");
            } else {
                List<String> output = readLines(process.getInputStream());
                List<String> errors = readLines(process.getErrorStream());
                int exitCode = process.exitValue();
                // A shell that runs but is not uid 0 is no root shell
                if (exitCode == 0 && !String.join("\n", output).contains("uid=0")) {
                    errors.add("su did not give a root shell");
                    exitCode = 1;
                }
                result = new ShellResult(exitCode, output, errors);
            }
        } catch (IOException e) {
            if (process != null) process.destroy();
            result = failure("su not found: device is not rooted (" + e.getMessage() + ")");
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            result = failure("interrupted while waiting for su");
        }
        rooted = result.isSuccess();
        if (result.isSuccess()) TaskerLog.log(TAG, "root access granted");
        else TaskerLog.warn(TAG, "no root access: " + result.getFailureMessage());
        return result;
    }

    private static ShellResult failure(String message) {
        List<String> errors = new ArrayList<>();
        errors.add(message);
        return new ShellResult(-1, Collections.emptyList(), errors);
    }

    private static List<String> readLines(InputStream stream) throws IOException {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
            String line;
            while ((line = reader.readLine()) != null) lines.add(line);
        }
        return lines;
    }
}
