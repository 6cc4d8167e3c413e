/*
 * Tasker output object with the ai prefix that turns the `AssistData` captured by
 * `ServiceVoiceInteractionTasker` into variables. These are the package, class and display name of
 * the captured component, the URL, and JSON strings of texts and extras. Each getter reads the
 * stored response when called, so nothing is precomputed. The context serves the app-name lookup.
 */
package com.fenvolia.taskerm.action.system;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;

import com.fenvolia.taskerm.assistant.ServiceVoiceInteractionTasker;
import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;
import com.fenvolia.taskerm.structuredoutput.StructureType;
import com.fenvolia.taskerm.util.ContextUtils;

@TaskerOutputObject(
        varPrefix = "ai"
)
public final class OutputGetScreenInfoAssistant {
    private final Context context;
    private final ServiceVoiceInteractionTasker.AssistData response;

    public final Context getContext() {
        return this.context;
    }

    public final ServiceVoiceInteractionTasker.AssistData getResponse() {
        return this.response;
    }

    @TaskerOutputVariable(
            name = "app_package",
            labelResIdName = "pl_package",
            htmlLabelResIdName = "current_assistant_app_package"
    )
    public final String getAppPackage() {
        ComponentName component = this.response.getComponent();
        // A response without a component makes both package and class null.
        return component != null ? component.getPackageName() : null;
    }

    @TaskerOutputVariable(
            name = "app_class",
            labelResIdName = "pl_class",
            htmlLabelResIdName = "current_assistant_app_class"
    )
    public final String getAppClass() {
        ComponentName component = this.response.getComponent();
        return component != null ? component.getClassName() : null;
    }

    @TaskerOutputVariable(
            name = "app_name",
            labelResIdName = "test_app_name",
            htmlLabelResIdName = "app_class_name"
    )
    public final String getName() {
        // The name is looked up through `ContextUtils` each time this getter runs, using the
        // package derived above, which may be null.
        return ContextUtils.getAppName(this.context, this.getAppPackage(), null, 2, null);
    }

    @TaskerOutputVariable(
            name = "url",
            labelResIdName = "pl_url",
            htmlLabelResIdName = "current_assistant_url"
    )
    public final Uri getUrl() {
        return this.response.getUri();
    }

    @TaskerOutputVariable(
            name = "texts",
            labelResIdName = "pl_texts",
            htmlLabelResIdName = "current_assistant_texts",
            structureType = StructureType.JSON
    )
    public final String getTexts() {
        // Texts and extras arrive as strings; `StructureType.JSON` marks them for Tasker's
        // structured-output handling.
        return this.response.getViewNodes();
    }

    @TaskerOutputVariable(
            name = "extras",
            labelResIdName = "pl_extras",
            htmlLabelResIdName = "current_assistant_extras",
            structureType = StructureType.JSON
    )
    public final String getExtras() {
        return this.response.getExtras();
    }

    public OutputGetScreenInfoAssistant(Context context, ServiceVoiceInteractionTasker.AssistData assistData) {
        this.context = context;
        this.response = assistData;
    }
}
