// Stand-in for androidx.startup:startup-runtime (AAR): AppInitializer, runs each initializer once,
// its dependencies first.
package androidx.startup;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Initializes components only on request, with no manifest discovery. A dependency cycle recurses
 * endlessly here, where AndroidX throws, and failures raise RuntimeException instead of
 * StartupException.
 */
public final class AppInitializer {
    private static AppInitializer instance;
    private final Context context;
    private final Map<Class<?>, Object> initialized = new HashMap<>();

    private AppInitializer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AppInitializer getInstance(Context context) {
        if (instance == null) instance = new AppInitializer(context);
        return instance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T initializeComponent(Class<? extends Initializer<T>> component) {
        if (initialized.containsKey(component)) return (T) initialized.get(component);
        try {
            Initializer<T> initializer = component.getDeclaredConstructor().newInstance();
            for (Class<? extends Initializer<?>> dependency : initializer.dependencies()) {
                initializeComponent((Class) dependency);
            }
            T result = initializer.create(context);
            initialized.put(component, result);
            return result;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Can't initialize " + component.getName(), e);
        }
    }
}
