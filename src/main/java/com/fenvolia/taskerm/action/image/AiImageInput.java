/*
 * Holds the mutable inputs for an AI image generation action. These are the model, the prompt, a
 * result count, a target file or directory and an optional API key override. Each is read through
 * a getter tagged with a TaskerInputField argument number from 0 to 4. The output type is kept
 * separately and is not tagged. API key lookup goes through ApiKeyHolder's shared default helper,
 * which receives this object and a context.
 */
package com.fenvolia.taskerm.action.image;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.fenvolia.taskerm.action.ApiKeyHolder;
import com.fenvolia.taskerm.inputoutput.TaskerInputField;

public final class AiImageInput implements ApiKeyHolder {

    @TaskerInputField(argNo = 0)
    public AiImageModel getModel() {
        return model;
    }

    public void setModel(AiImageModel model) {
        this.model = model;
    }

    private AiImageModel model;

    @TaskerInputField(argNo = 1)
    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    private String prompt;

    @TaskerInputField(argNo = 2)
    public Integer getMaxResults() {
        return maxResults;
    }

    public void setMaxResults(Integer maxResults) {
        this.maxResults = maxResults;
    }

    /**
     * Falls back to 1 only when maxResults is null. An explicit 0 or a negative value is returned
     * as it is.
     */
    public int getMaxResultsNonNull() {
        return maxResults != null ? maxResults : 1;
    }

    private Integer maxResults;

    @TaskerInputField(argNo = 3)
    public String getFileOrDirectory() {
        return fileOrDirectory;
    }

    public void setFileOrDirectory(String fileOrDirectory) {
        this.fileOrDirectory = fileOrDirectory;
    }

    private String fileOrDirectory;

    @Override
    @TaskerInputField(argNo = 4)
    public String getOverrideApiKey() {
        return overrideApiKey;
    }

    public void setOverrideApiKey(String overrideApiKey) {
        this.overrideApiKey = overrideApiKey;
    }

    private String overrideApiKey;

    public Class<OutputGenerateAIImage> getOutputClass() {
        return outputClass;
    }

    public void setOutputClass(Class<OutputGenerateAIImage> outputClass) {
        this.outputClass = outputClass;
    }

    private Class<OutputGenerateAIImage> outputClass;

    /**
     * Stores all six values exactly as given, nulls included. No field is validated here.
     */
    public AiImageInput(AiImageModel model, String prompt, Integer maxResults, String fileOrDirectory, String overrideApiKey, Class<OutputGenerateAIImage> outputClass) {
        this.model = model;
        this.prompt = prompt;
        this.maxResults = maxResults;
        this.fileOrDirectory = fileOrDirectory;
        this.overrideApiKey = overrideApiKey;
        this.outputClass = outputClass;
    }

    // Default-argument constructor: each set bit in mask selects the default for that argument
    public AiImageInput(AiImageModel model, String prompt, Integer maxResults, String fileOrDirectory, String overrideApiKey, Class<OutputGenerateAIImage> outputClass, int mask, DefaultConstructorMarker marker) {
        // Example: mask 0x21 sets bit 1 and bit 0x20, so the model becomes null and the output
        // class becomes OutputGenerateAIImage.class, while every other argument is kept. The
        // marker argument is never read.
        this((mask & 1) != 0 ? null : model, (mask & 2) != 0 ? null : prompt,
                (mask & 4) != 0 ? null : maxResults, (mask & 8) != 0 ? null : fileOrDirectory,
                (mask & 0x10) != 0 ? null : overrideApiKey, (mask & 0x20) != 0 ? OutputGenerateAIImage.class : outputClass);
    }

    public AiImageInput() {
        // Every input starts null, but the output class starts as OutputGenerateAIImage.class
        // rather than null.
        this(null, null, null, null, null, OutputGenerateAIImage.class);
    }

    @Override
    public String getApiKey(Context context) {
        // Passes this object, which also exposes getOverrideApiKey, and the context to the shared
        // ApiKeyDefaults helper, and returns its answer unchanged.
        return ApiKeyHolder.ApiKeyDefaults.getApiKeyOrDefault(this, context);
    }
}
