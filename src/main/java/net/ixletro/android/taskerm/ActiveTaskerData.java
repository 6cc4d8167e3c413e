package net.ixletro.android.taskerm;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/** The data the app works with, kept in the app's files dir. */
public class ActiveTaskerData extends TaskerData {
    ActiveTaskerData() {
    }

    /** Writes the data to its file; false when that fails. */
    public synchronized boolean save(Context context) {
        File file = getDataFile(context);
        File temp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(temp)) {
            out.write(toXml(context, false).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            TaskerLog.error("ActiveTaskerData", "couldn't save " + file + ": " + e.getMessage());
            return false;
        }
        return temp.renameTo(file);
    }
}
