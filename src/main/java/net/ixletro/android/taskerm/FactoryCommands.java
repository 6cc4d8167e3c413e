package net.ixletro.android.taskerm;

import java.io.File;
import java.util.List;

/**
 * Commands for building a spawned app: each is one string, a one-letter code followed by its
 * arguments, all separated by tabs (e.g. "c\tsource\tdestination").
 */
public final class FactoryCommands {
    public static final String SEPARATOR = "\t";

    private FactoryCommands() {
    }

    public static void addCommand(List<String> commands, char code, String... args) {
        StringBuilder command = new StringBuilder().append(code);
        for (String arg : args) {
            command.append(SEPARATOR).append(arg);
        }
        commands.add(command.toString());
    }

    /** The path of fileOrDir under dir. */
    public static String joinPath(String dir, String fileOrDir) {
        return new File(dir, fileOrDir).getPath();
    }
}
