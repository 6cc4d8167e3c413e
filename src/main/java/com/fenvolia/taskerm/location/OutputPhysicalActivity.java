/*
 * Output object exposing a physical activity's numeric id and its localized type label as
 * annotated variables under the prefix "pa".
 */
package com.fenvolia.taskerm.location;

import android.content.Context;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;
import com.fenvolia.taskerm.util.ResourceStrings;

@TaskerOutputObject(
        varPrefix = "pa"
)
public final class OutputPhysicalActivity {
    private final int id;
    private final String type;

    /**
     * Each annotation gives the variable name plus resource names, looked up by name, for its
     * label and HTML description.
     */
    @TaskerOutputVariable(
            name = "id",
            labelResIdName = "word_id",
            htmlLabelResIdName = "physical_activity_id_description"
    )
    public final int getId() {
        return this.id;
    }

    @TaskerOutputVariable(
            name = "type",
            labelResIdName = "word_type",
            htmlLabelResIdName = "physical_activity_type"
    )
    public final String getType() {
        return this.type;
    }

    public OutputPhysicalActivity(Context context, ActivityType type) {
        this.id = type.getId();
        // The label is resolved once with the given context, so the stored text stays in the
        // language active at construction.
        this.type = ResourceStrings.getString(type.getLabelResId(), context, new Object[0]);
    }
}
