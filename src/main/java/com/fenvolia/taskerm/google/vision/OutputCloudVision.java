/*
 * Base for analysis results with items of type T. Subclasses supply the item array, and this class
 * keeps an optional, mutable image size that is published as the cv image_size output variable.
 */
package com.fenvolia.taskerm.google.vision;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.fenvolia.taskerm.inputoutput.TaskerOutputObject;
import com.fenvolia.taskerm.inputoutput.TaskerOutputVariable;

@TaskerOutputObject(varPrefix = "cv")
public abstract class OutputCloudVision<T> {
    private String imageSize;

    public abstract T[] getItems();

    /**
     * If bit 0 of mask is set, the argument is ignored and null is stored. For example, mask 1
     * stores null and mask 0 keeps imageSize. The marker is unused.
     */
    public OutputCloudVision(String imageSize, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : imageSize);
    }

    @TaskerOutputVariable(htmlLabelResIdName = "google_cloud_vision_image_size_description", labelResIdName = "google_cloud_vision_image_size", name = "image_size")
    public final String getImageSize() {
        return this.imageSize;
    }

    public final void setImageSize(String imageSize) {
        this.imageSize = imageSize;
    }

    public OutputCloudVision(String imageSize) {
        this.imageSize = imageSize;
    }

    /**
     * Passes mask 1, so a result built with no arguments starts with a null image size until
     * setImageSize is called.
     */
    public OutputCloudVision() {
        this(null, 1, null);
    }
}
