// Stand-in for the Shizuku client library (dev.rikka.shizuku:api, not served). The Shizuku service
// runs in another app; its binder arrives only as that app sends it through ShizukuProvider, and
// Shizuku counts as available while a received binder answers a ping. Listeners are called at once.
package rikka.shizuku;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Shizuku {
    public interface OnBinderReceivedListener {
        void onBinderReceived();
    }

    public interface OnBinderDeadListener {
        void onBinderDead();
    }

    private static IBinder binder;
    private static final List<OnBinderReceivedListener> RECEIVED_LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<OnBinderDeadListener> DEAD_LISTENERS = new CopyOnWriteArrayList<>();

    private static final IBinder.DeathRecipient DEATH_RECIPIENT = () -> {
        binder = null;
        for (OnBinderDeadListener listener : DEAD_LISTENERS) listener.onBinderDead();
    };

    public static boolean pingBinder() {
        return binder != null && binder.pingBinder();
    }

    /** Called at once as well when a binder has already been received. */
    public static void addBinderReceivedListenerSticky(OnBinderReceivedListener listener) {
        RECEIVED_LISTENERS.add(listener);
        if (pingBinder()) listener.onBinderReceived();
    }

    public static boolean removeBinderReceivedListener(OnBinderReceivedListener listener) {
        return RECEIVED_LISTENERS.remove(listener);
    }

    public static void addBinderDeadListener(OnBinderDeadListener listener) {
        DEAD_LISTENERS.add(listener);
    }

    public static boolean removeBinderDeadListener(OnBinderDeadListener listener) {
        return DEAD_LISTENERS.remove(listener);
    }

    /** The binder that the Shizuku app sent (ShizukuProvider hands it on). */
    public static void onBinderReceived(IBinder newBinder) {
        if (newBinder == null || newBinder == binder) return;
        if (binder != null) binder.unlinkToDeath(DEATH_RECIPIENT, 0);
        binder = newBinder;
        try {
            newBinder.linkToDeath(DEATH_RECIPIENT, 0);
        } catch (RemoteException e) {
            binder = null;
            return;
        }
        for (OnBinderReceivedListener listener : RECEIVED_LISTENERS) listener.onBinderReceived();
    }
}
