/*
 * Android service that cannot be bound, since onBind returns null; it can only be started.
 */
package com.fenvolia.oldtaskercompat.matter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class ServiceMatterCommissioning extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
