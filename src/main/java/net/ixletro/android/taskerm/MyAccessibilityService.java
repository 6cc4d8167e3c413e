package net.ixletro.android.taskerm;

import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.fenvolia.taskerm.helper.AccessibilityServiceHelper;
import com.fenvolia.taskerm.helper.HelperMarker;
import com.fenvolia.taskerm.accessibility.AccessibilityToggle;
import com.fenvolia.taskerm.rx.EventBusRx;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * The app's accessibility service: while the user has it on, it passes on the accessibility
 * events and fingerprint gestures and performs global actions (back, home, collapse the notification
 * shade, ...).
 */
public class MyAccessibilityService extends AccessibilityService implements HelperMarker {
    public static final String TAG = "A11y";

    private static volatile MyAccessibilityService instance;
    private static final PublishSubject<AccessibilityEvent> events = PublishSubject.create();
    private AccessibilityServiceHelper helper;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
        // The helper reports swipes on the fingerprint sensor as the Fingerprint Gesture event.
        helper = new AccessibilityServiceHelper(this);
        helper.initialize();
        TaskerLog.debug(TAG, "connected");
        // AccessibilityToggle waits for these to know that turning the service on or off took effect.
        EventBusRx.post(new AccessibilityToggle.EnableEvent());
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        events.onNext(AccessibilityEvent.obtain(event));
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public void onDestroy() {
        if (instance == this) instance = null;
        if (helper != null) helper.dispose();
        super.onDestroy();
        EventBusRx.post(new AccessibilityToggle.DisableEvent());
    }

    @Override
    public AccessibilityServiceHelper getHelper() {
        return helper;
    }

    public static MyAccessibilityService getInstance() {
        return instance;
    }

    /** True while the service is connected. */
    public static boolean isRunning() {
        return instance != null;
    }

    public static boolean isActive() {
        return isRunning();
    }

    /** True when the user has turned the service on in the accessibility settings. */
    public static boolean isEnabled() {
        Context context = instance != null ? instance : Utils.appContext;
        if (context == null) return false;
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null) return false;
        ComponentName component = new ComponentName(context, MyAccessibilityService.class);
        for (String name : enabled.split(":")) {
            ComponentName other = ComponentName.unflattenFromString(name);
            if (component.equals(other)) return true;
        }
        return false;
    }

    /** Throws when the service isn't running and throwIfNot is set; tells whether it runs. */
    public static boolean ensureRunning(boolean throwIfNot) {
        if (!isRunning() && throwIfNot) throw new IllegalStateException("Accessibility service is not running");
        return isRunning();
    }

    public static Intent getSettingsIntent() {
        return new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** The accessibility events as they come, while the service runs. */
    public static Observable<AccessibilityEvent> getEvents() {
        return events.hide();
    }

    /** A window manager that may add accessibility overlays, or null when the service is off. */
    public static WindowManager getOverlayWindowManager() {
        MyAccessibilityService service = instance;
        return service == null ? null : (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
    }

    /** Performs the global action (AccessibilityService.GLOBAL_ACTION_*); false when it can't. */
    public static boolean executeCommand(int globalAction, boolean canToast) {
        MyAccessibilityService service = instance;
        if (service == null) return false;
        boolean done = service.performGlobalAction(globalAction);
        if (!done && canToast) TaskerUtil.showMessage(service, "Couldn't perform global action " + globalAction);
        return done;
    }
}
