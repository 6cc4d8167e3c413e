package net.ixletro.android.taskerm;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The scenes on screen, by name. The sources hold no code that builds or shows a scene, so nothing
 * adds one yet; the accessibility service's helper destroys those that need the service when it
 * stops.
 */
public final class SceneManager {
    private static final Map<String, Scene> shown = new LinkedHashMap<>();

    private SceneManager() {
    }

    /** The scenes on screen that are drawn through the accessibility service. */
    public static synchronized List<Scene> getScenesThatNeedAccessibilityService() {
        return new ArrayList<>(shown.values());
    }

    /** Takes the named scene off the screen; quietly when it isn't shown. */
    public static synchronized void destroyScene(Context context, String name, boolean quiet) {
        if (shown.remove(name) == null && !quiet) TaskerLog.warn("SceneManager", "no scene " + name + " shown");
    }
}
