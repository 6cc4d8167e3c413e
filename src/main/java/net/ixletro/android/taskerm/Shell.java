package net.ixletro.android.taskerm;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.CoroutineScope;

/** Runs shell commands in one shell process: su for root commands, sh otherwise. */
public final class Shell {
    private Shell() {
    }

    /**
     * Runs the commands one after the other in su (asRoot) or sh and returns the shell's exit code
     * (-1 on a timeout or when the shell can't start, e.g. no su). Output lines go to output and,
     * unless ignoreErrors, error lines to errors; env is the process environment (null inherits the app's).
     */
    public static int runCommands(boolean asRoot, long timeoutMillis, String[] commands, List<String> output, List<String> errors, boolean ignoreErrors, String[] env) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(asRoot ? "su" : "sh", env);
            Thread outReader = readLines(process.getInputStream(), output);
            Thread errReader = readLines(process.getErrorStream(), ignoreErrors ? null : errors);
            OutputStream stdin = process.getOutputStream();
            for (String command : commands) {
                stdin.write((command + "\n").getBytes(StandardCharsets.UTF_8));
            }
            stdin.write("exit\n".getBytes(StandardCharsets.UTF_8));
            stdin.close();
            if (!process.waitFor(timeoutMillis, TimeUnit.MILLISECONDS)) {
                process.destroy();
                return -1;
            }
            outReader.join(1000);
            errReader.join(1000);
            return process.exitValue();
        } catch (Exception e) {
            if (process != null) process.destroy();
            if (errors != null && !ignoreErrors) errors.add(String.valueOf(e.getMessage()));
            return -1;
        }
    }

    /**
     * A command written for a root shell, made fit for a non-root one: "su -c 'cmd'" becomes "cmd".
     * Other commands, and all commands when asRoot, stay as they are.
     */
    public static String convertCommand(Context context, boolean asRoot, String command, CoroutineScope scope) {
        String trimmed = command.trim();
        if (asRoot || !trimmed.startsWith("su -c ")) return command;
        String inner = trimmed.substring("su -c ".length()).trim();
        if (inner.length() > 1 && (inner.startsWith("'") && inner.endsWith("'") || inner.startsWith("\"") && inner.endsWith("\""))) {
            inner = inner.substring(1, inner.length() - 1);
        }
        return inner;
    }

    private static Thread readLines(InputStream stream, List<String> lines) {
        Thread thread = new Thread(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (lines != null) {
                        synchronized (lines) {
                            lines.add(line);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        });
        thread.start();
        return thread;
    }
}
