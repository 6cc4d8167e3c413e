/*
 * Reports the free and total space of the file system that holds a given File as Tasker output
 * variables: raw byte counts, plus percentages formatted to two decimals. The percentage getters
 * call the byte getters, so every call queries the file system again.
 */
package com.fenvolia.taskerm.util;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

import java.io.File;

@TaskerOutputObject
public final class StorageSpace {
    private final File file;

    public StorageSpace(File file) {
        this.file = file;
    }

    @TaskerOutputVariable(
            name = "free_space",
            labelResIdName = "free_space",
            htmlLabelResIdName = "number_in_bytes"
    )
    public final long getFreeSpace() {
        File file = this.file;
            // A null file yields -1 instead of throwing.
            return file != null ? file.getFreeSpace() : -1L;
    }

    @TaskerOutputVariable(
            name = "total_space",
            labelResIdName = "total_space",
            htmlLabelResIdName = "number_in_bytes"
    )
    public final long getTotalSpace() {
        File file = this.file;
            return file != null ? file.getTotalSpace() : -1L;
    }

    /**
     * This method has no output annotation, so only the formatted string below is exported, and
     * the value itself is not rounded. For example, 25 free of 100 total gives 25.0.
     */
    public final double getFreePercentage() {
            return (double)this.getFreeSpace() / (double)this.getTotalSpace() * (double)100;
    }

    public final double getUsedPercentage() {
        // The result is rounded to two places, so a free share of 33.333… gives a used share of
        // 66.67.
        return ResourceStrings.round(100.0D - this.getFreePercentage(), 2);
    }

    @TaskerOutputVariable(
            name = "free_percentage",
            labelResIdName = "free_percentage"
    )
    public final String getFreePercentageString() {
            return ResourceStrings.format(this.getFreePercentage(), 2);
    }

    @TaskerOutputVariable(
            name = "used_percentage",
            labelResIdName = "used_percentage"
    )
    public final String getUsedPercentageString() {
        return ResourceStrings.format(this.getUsedPercentage(), 2);
    }
}
