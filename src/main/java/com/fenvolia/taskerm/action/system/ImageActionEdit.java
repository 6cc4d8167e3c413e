/*
 * Edits an image action. Args 0 and 1 are hidden while the input's image is blank, and arg 3 is
 * hidden when the SDK check reports a newer version. Editing arg 2 re-evaluates args 0 and 1.
 */
package com.fenvolia.taskerm.action.system;

import com.fenvolia.taskerm.action.ActionBase;
import com.fenvolia.taskerm.helper.actions.ActionEditHelper;
import com.fenvolia.taskerm.util.SdkVersion;
import com.fenvolia.taskerm.util.StringUtils;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import net.ixletro.android.taskerm.ActionEdit;
import net.ixletro.android.taskerm.TaskerAction;

public final class ImageActionEdit extends ActionEditHelper<ImageInput> {
    /**
     * Set on the first configure call, so every later call is ignored and the base configuration
     * runs once.
     */
    private boolean initialized;

    public ImageActionEdit(ActionEdit actionEdit, ActionBase<ImageInput, ?, ?> actionBase) {
        super(actionEdit, actionBase);
    }

    @Override
    public boolean isArgHidden(int i) {
        boolean z;
        ImageInput input = getInput();
        if (i == 3) {
            return SdkVersion.checks.isNewerVersion();
        }
        switch (i) {
            case 0:
            case 1:
                // Both args 0 and 1 follow the same rule: blank image means hidden, and anything
                // else means shown.
                if (StringUtils.isBlank(input.getImage())) {
                    z = true;
                } else {
                    z = false;
                }
                return z;
            default:
                return false;
        }
    }

    @Override
    public void configure(TaskerAction taskerAction, Integer num) {
        if (!this.initialized) {
            this.initialized = true;
            // The refresh comes after the base configuration, so the visibility of args 0 and 1
            // matches the input that was just loaded.
            super.configure(taskerAction, num);
            refreshArgs(new int[]{0, 1});
        }
    }

    @Override
    public Map<Integer, Function1<String, Unit>> getWatcherMap() {
        // Refresh the image args whenever arg 2 changes
        return MapsKt.mapOf(new Pair<Integer, Function1<String, Unit>>(2, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                refreshArgs(new int[]{0, 1});
                return Unit.INSTANCE;
            }
        }));
    }
}
