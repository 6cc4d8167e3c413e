package com.fenvolia.taskerm.shell;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * A single-permit semaphore gates readLines: start takes it and run frees it. Calling awaitLines
 * before start does not wait, because the permit is still free.
 */
public abstract class LineReaderThread extends Thread implements Closeable {
    private final Semaphore semaphore = new Semaphore(1);
    private Exception error;

    protected abstract List<String> readLines();

    public abstract void readStream();

    // Ensures stream is done reading before readLines is called
    public final List<String> awaitLines() {
        List<String> lines;
        try {
            try {
                this.semaphore.acquire();
                // After a failed read this holds only what was gathered. Check getError.
                lines = this.readLines();
            } finally {
                this.semaphore.release();
            }
        } catch (InterruptedException e) {
            throw sneakyThrow(e);
        }

        return lines;
    }

    public final Exception getError() {
        return this.error;
    }


    @Override
    public void start() {
        // Held until run() finishes, so awaitLines waits for the whole stream
        try {
            this.semaphore.acquire();
        } catch (InterruptedException e) {
            throw sneakyThrow(e);
        }
        super.start();
    }

    /**
     * Does nothing. It neither stops the thread nor closes the stream.
     */
    @Override
    public void close() {

    }

    @Override
    public void run() {
        try {
            // readStream implementations may throw IOException without declaring it
            if (false) {
                throw (IOException) null;
            }
            this.readStream();
        } catch (IOException e) {
            // Only IOException is stored. The finally still frees the permit on any exception, so
            // awaitLines cannot hang.
            this.error = e;
        } finally {
            this.semaphore.release();
        }

    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
