/*
 * Reads an input stream line by line as UTF-8 on its own thread and collects the lines into one
 * list, which awaitLines hands back once reading ends. The list is created lazily on first use,
 * and the same instance is returned every time, so readStream and readLines share it. If memory
 * runs out mid-read the list is emptied; other read failures are logged, and the lines already
 * read are kept.
 */
package com.fenvolia.taskerm.shell;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.Charsets;

import net.ixletro.android.taskerm.TaskerLog;

public final class StreamLineReader extends LineReaderThread {
    private final Context context;
    private InputStream inputStream;
    static final KProperty[] delegatedProperties =
            new KProperty[]{
                    (KProperty) Reflection.property1(
                            (PropertyReference1Impl)
                                    (new PropertyReference1Impl(
                                            Reflection.getOrCreateKotlinClass(StreamLineReader.class),
                                            "linesSpecific",
                                            "getLinesSpecific()Ljava/util/ArrayList;")))
            };
    private final Lazy lines;

    public StreamLineReader(Context context, InputStream inputStream) {
        super();
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(inputStream, "inputStream");
      this.context = context;
      this.inputStream = inputStream;

        lines = LazyKt.lazy(new Function0() {
            @Override
            public Object invoke() {
                return new ArrayList<String>();
            }
        });
    }

    @Override
    public List readLines() {
        return getLines();
    }

    @Override
    public void readStream() {
        InputStream iStream = this.inputStream;
        Charset cset = Charsets.UTF_8;
        Reader reader = new java.io.InputStreamReader(iStream, cset);
        // An InputStreamReader is never a BufferedReader, so this always wraps it with an
        // 8192-char buffer.
        BufferedReader buff = reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader, 8192);
        try {
            String line;
            while ((line = buff.readLine()) != null) {
                getLines().add(line);
            }
        } catch (OutOfMemoryError err) {
            TaskerLog.warn("StreamLineReader", "Couldn't read whole stream. Out of memory");
            // Clearing the list instead of keeping a partial one means callers see no lines at all
            // after running out of memory.
            getLines().removeAll((Collection) getLines());
        } catch (Exception err2) {
            // Every exception is caught here, so none reaches run(), and getError stays null for
            // this reader.
            TaskerLog.error("StreamLineReader", "Couldn't read whole stream", err2);
        }
    }
    protected ArrayList<String> getLines() {
        Lazy linesValue = this.lines;
        KProperty property = delegatedProperties[0];
        return (ArrayList) linesValue.getValue();
    }
}
