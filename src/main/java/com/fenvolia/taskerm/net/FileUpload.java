/*
 * Presents a file on disk as an upload source. Length and validity are computed lazily on first
 * request and then cached, validity being whether the file existed at that moment, so a later
 * deletion doesn't change a result already read. Each openStream call opens a new stream on the
 * file, and nothing here closes it, so the caller must.
 */
package com.fenvolia.taskerm.net;

import com.fenvolia.taskerm.util.SimpleResult;

import java.io.File;
import java.io.FileInputStream;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public class FileUpload extends StreamSource {
    private final File file;
    private final Lazy streamLength$delegate;
    private final Lazy validity$delegate;
    /**
     * References to the two lazily backed properties, index 0 for streamLength and 1 for isValid.
     */
    static final KProperty[] $$delegatedProperties = {
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FileUpload.class), "streamLength", "getStreamLength()Ljava/lang/Long;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FileUpload.class), "isValid", "isValid()Lcom/fenvolia/taskerm/util/SimpleResult;"))
    };

    /** Uploaded under the file's own name. */
    public FileUpload(File file) {
        this(file, null);
    }

    public FileUpload(File file, String name) {
        super(name, null);
        Intrinsics.checkParameterIsNotNull(file, "file");
        this.file = file;
        final class StreamLengthLazy extends Lambda<Long> implements Function0<Long> {
            StreamLengthLazy() {
                super(0);
            }

            @Override
            public Long invoke() {
                return compute();
            }

            public final long compute() {
                // File.length() gives 0 for a file that doesn't exist, so the length alone can't
                // tell a missing file from an empty one.
                return getFile().length();
            }
        }
        this.streamLength$delegate = LazyKt.lazy((Function0) new StreamLengthLazy());
        final class ValidityLazy extends Lambda<SimpleResult> implements Function0<SimpleResult> {
            ValidityLazy() {
                super(0);
            }

            @Override
            public SimpleResult invoke() {
                return compute();
            }

            public final SimpleResult compute() {
                // Existence is checked once; a missing file fails with its message.
                return validate(getFile().exists(), "Can't upload file that doesn't exist");
            }
        }
        this.validity$delegate = LazyKt.lazy((Function0) new ValidityLazy());
    }

    public FileUpload(File file, String name, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask marks the name as omitted: mask 2 gives a null name, mask 0 keeps the one
        // passed.
        this(file, ((mask & 2) != 0 ? (String) null : name));
    }

    @Override
    public FileInputStream openStream(boolean includeFilenameHeader) {
        try {
            // A missing or unreadable file raises FileNotFoundException, which reaches the caller
            // unchecked through sneakyThrow.
            return new FileInputStream(file);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final File getFile() {
        return this.file;
    }

    @Override
    public Long getStreamLength() {
        Lazy lazy = streamLength$delegate;
        KProperty kProperty = $$delegatedProperties[0];
        return (Long) lazy.getValue();
    }

    @Override
    public SimpleResult isValid() {
        Lazy lazy = validity$delegate;
        KProperty kProperty = $$delegatedProperties[1];
        return (SimpleResult) lazy.getValue();
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original exception is thrown unchanged; the return type lets
        // call sites use throw to end the branch.
        throw (T) thrown;
    }
}
