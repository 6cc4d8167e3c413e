/*
 * Holds the mutable inputs for a web detection image action. These are the action, the detection
 * type, the image, a result cap, an upload size and an optional API key override, each read
 * through a getter tagged with a TaskerInputField argument number from 0 to 5. The output
 * descriptor is a VariableOutputList instance rather than a class, and the no-argument and
 * defaulting constructors each create a fresh one. API key lookup is handed to ApiKeyHolder's
 * shared default helper.
 */
package com.fenvolia.taskerm.action.image;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.fenvolia.taskerm.action.ApiKeyHolder;
import com.fenvolia.taskerm.inputoutput.TaskerInputField;
import com.fenvolia.taskerm.inputoutput.VariableOutputList;

public final class WebDetectionInput implements ApiKeyHolder {
    @TaskerInputField(argNo = 0)
    public ImageAction getAction() {
        return action;
    }

    public void setAction(ImageAction action) {
        this.action = action;
    }

    private ImageAction action;

    @TaskerInputField(argNo = 1)
    public WebDetectionType getWebDetectionType() {
        return webDetectionType;
    }

    public void setWebDetectionType(WebDetectionType webDetectionType) {
        this.webDetectionType = webDetectionType;
    }

    private WebDetectionType webDetectionType;

    @TaskerInputField(argNo = 2)
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    private String image;

    @TaskerInputField(argNo = 3)
    public Integer getMaxResults() {
        return maxResults;
    }

    public void setMaxResults(Integer maxResults) {
        this.maxResults = maxResults;
    }

    /**
     * There is no non-null fallback for this value here, so readers must handle null themselves.
     */
    private Integer maxResults;

    @TaskerInputField(argNo = 4)
    public String getUploadSize() {
        return uploadSize;
    }

    public void setUploadSize(String uploadSize) {
        this.uploadSize = uploadSize;
    }

    /**
     * Kept as raw text; nothing in this class parses or checks it.
     */
    private String uploadSize;

    @Override
    @TaskerInputField(argNo = 5)
    public String getOverrideApiKey() {
        return overrideApiKey;
    }

    public void setOverrideApiKey(String overrideApiKey) {
        this.overrideApiKey = overrideApiKey;
    }

    private String overrideApiKey;

    public VariableOutputList getOutputClass() {
        return outputClass;
    }

    public void setOutputClass(VariableOutputList outputClass) {
        this.outputClass = outputClass;
    }

    private VariableOutputList outputClass;

    /**
     * Stores all seven values as given, with no validation or defaulting.
     */
    public WebDetectionInput(ImageAction action, WebDetectionType webDetectionType, String image, Integer maxResults, String uploadSize, String overrideApiKey, VariableOutputList outputClass) {
        this.action = action;
        this.webDetectionType = webDetectionType;
        this.image = image;
        this.maxResults = maxResults;
        this.uploadSize = uploadSize;
        this.overrideApiKey = overrideApiKey;
        this.outputClass = outputClass;
    }

    // Default-argument constructor: each set bit in mask selects the default for that argument
    public WebDetectionInput(ImageAction action, WebDetectionType webDetectionType, String image, Integer maxResults, String uploadSize, String overrideApiKey, VariableOutputList outputClass, int mask, DefaultConstructorMarker marker) {
        // Example: mask 0x44 nulls image and replaces outputClass with a newly constructed
        // VariableOutputList, keeping the other five arguments. The marker argument is never read.
        this((mask & 1) != 0 ? null : action, (mask & 2) != 0 ? null : webDetectionType,
                (mask & 4) != 0 ? null : image, (mask & 8) != 0 ? null : maxResults,
                (mask & 0x10) != 0 ? null : uploadSize, (mask & 0x20) != 0 ? null : overrideApiKey,
                (mask & 0x40) != 0 ? new VariableOutputList() : outputClass);
    }

    public WebDetectionInput() {
        // Each call builds its own VariableOutputList, so two default instances never share one
        // list object.
        this(null, null, null, null, null, null, new VariableOutputList());
    }

    @Override
    public String getApiKey(Context context) {
        // Hands this holder and the context to the shared ApiKeyDefaults helper and returns its
        // result unchanged.
        return ApiKeyHolder.ApiKeyDefaults.getApiKeyOrDefault(this, context);
    }
}
