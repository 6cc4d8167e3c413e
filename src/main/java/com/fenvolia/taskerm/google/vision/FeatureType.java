package com.fenvolia.taskerm.google.vision;

import androidx.annotation.Keep;

/**
 * The Cloud Vision features Tasker asks for. Gson writes the constant's name, which is the
 * feature type name the images:annotate API expects.
 */
@Keep
public enum FeatureType {
    LABEL_DETECTION,
    LANDMARK_DETECTION,
    LOGO_DETECTION,
    TEXT_DETECTION,
    IMAGE_PROPERTIES
}
