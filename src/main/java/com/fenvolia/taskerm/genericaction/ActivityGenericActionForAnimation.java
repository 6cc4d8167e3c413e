package com.fenvolia.taskerm.genericaction;

import android.os.Bundle;
import android.view.Window;

/**
 * Runner for GenericActionActivityAnimation: enables activity transitions so that the launched
 * activity can use a scene transition animation.
 */
public class ActivityGenericActionForAnimation extends ActivityGenericAction {
    @Override
    protected void onCreate(Bundle bundle) {
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        super.onCreate(bundle);
    }
}
