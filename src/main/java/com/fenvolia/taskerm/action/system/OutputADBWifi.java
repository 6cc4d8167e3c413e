/*
 * Tasker output object under the aw prefix with a single variable, output, whose label and help
 * text come from the named string resources. It returns exactly the string given to its
 * constructor, null included.
 */
package com.fenvolia.taskerm.action.system;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

@TaskerOutputObject(
        varPrefix = "aw"
)
public final class OutputADBWifi {
    private final String output;

    @TaskerOutputVariable(
            name = "output",
            labelResIdName = "output",
            htmlLabelResIdName = "command_output_description"
    )
    public final String getOutput() {
        return this.output;
    }

    public OutputADBWifi(String str) {
        this.output = str;
    }
}
