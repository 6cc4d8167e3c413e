/*
 * Holds a shell command's exit code together with its standard output and error lines, and can be
 * passed through a Parcel. Only exit code 0 counts as success. The no-argument constructor yields
 * exit code -1 with null lists, so it is never a success.
 */
package com.fenvolia.taskerm.shell;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class CommandResult implements Parcelable {
    private final int exitCode;
    private final List<String> outputLines;
    private final List<String> errorLines;

    public CommandResult(int exitCode, List<String> outputLines, List<String> errorLines) {
        super();
        this.exitCode = exitCode;
        this.outputLines = outputLines;
        this.errorLines = errorLines;
    }

    public final int getExitCode() {
        return exitCode;
    }

    // Each set bit of defaultsMask makes the matching argument fall back to its default
    public CommandResult(int exitCode, List outputLines, List errorLines, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 1 defaults exitCode to -1, bit 2 defaults outputLines to null, and bit 4 defaults
        // errorLines to null. For example, mask 3 keeps only the given errorLines.
        this((defaultsMask & 1) != 0 ? -1 : exitCode, (defaultsMask & 2) != 0 ? (List) null : outputLines, (defaultsMask & 4) != 0 ? (List) null : errorLines);
    }


    public final List<String> getOutputLines() {
        return outputLines;
    }

    public final List<String> getErrorLines() {
        return errorLines;
    }

    public final boolean isSuccess() {
        return this.exitCode == 0;
    }

    public static final CommandResultCompanion Companion = new CommandResultCompanion(null);

    public static final class CommandResultCompanion {
        private CommandResultCompanion() {}

        public CommandResultCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Parcelable.Creator<CommandResult> CREATOR = (Parcelable.Creator) new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return this.fromParcel(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return this.createArray(size);
        }

        public CommandResult fromParcel(final Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            // Delegates to the Parcel constructor, which reads the fields in the order
            // writeToParcel wrote them.
            return new CommandResult(parcel);
        }

        public CommandResult[] createArray(final int count) {
            return new CommandResult[count];
        }
    };

    public CommandResult(Parcel parcel) {
        // Reads the exit code, then output lines, then error lines; a list written as null comes
        // back as null.
        this(parcel.readInt(), (List) parcel.createStringArrayList(), (List) parcel.createStringArrayList());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkParameterIsNotNull(dest, "parcel");
        // The field order must match the Parcel constructor, because changing one without the
        // other misreads every later field.
        dest.writeInt(this.exitCode);
        dest.writeStringList(this.outputLines);
        dest.writeStringList(this.errorLines);
    }

    public CommandResult() {
        // Mask 7 sets all three bits, so every argument takes its default.
        this(0, null, null, 7, null);
    }
}
