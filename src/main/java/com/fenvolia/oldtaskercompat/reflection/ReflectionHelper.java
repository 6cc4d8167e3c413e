/*
 * Drives the system tethering service by reflection, through a binder obtained from ShizukuCompat.
 * getService turns that binder into the ITetheringManager interface. getStartMethod and
 * getStopMethod look up its start and stop calls by name. getStartArgs and getStopArgs build the
 * matching argument arrays around a listener supplied by the caller, such as the one execute
 * creates. execute wraps the result callback so that it fires whether the service calls the Java
 * interface method or sends a raw binder transaction.
 */
package com.fenvolia.oldtaskercompat.reflection;

import android.content.Context;
import android.os.Binder;
import android.os.Parcel;

import com.fenvolia.oldtaskercompat.shizuku.ShizukuCompat;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ReflectionHelper {
    private Method receiverMethod;
    private Method resultMethod;
    private final Context context;

    public ReflectionHelper(Context context) {
        this.context = context;
    }

    public final Object listen(Function1<? super Integer, Unit> onResult) {
        return Unit.INSTANCE;
    }

    public final Object[] resultArgs(Function0<? extends Object> getResultReceiver) {
        return new Object[0];
    }

    public final Object[] receiverArgs(Function0<? extends Object> getResultReceiver) {
        return new Object[0];
    }

    public final Method getReceiverMethod() {
        return this.receiverMethod;
    }

    public final Method getResultMethod() {
        return this.resultMethod;
    }

    public final Void voidResult() {
        return null;
    }

    // Tethering through the tethering service (ITetheringManager) reached over Shizuku, as the
    // shell package: Wi-Fi (type 0) start/stop with an IIntResultListener that reports the code.
    private static final String SHELL_PACKAGE = "com.android.shell";

    private static Class<?> tetheringManagerClass() throws ClassNotFoundException {
        return Class.forName("android.net.ITetheringManager");
    }

    public final Object getService() {
        try {
            // asInterface wraps the raw binder in the service interface. Any reflective failure is
            // rethrown unchecked, so callers see a RuntimeException rather than a null service.
            Method asInterface = Class.forName("android.net.ITetheringManager$Stub").getMethod("asInterface", android.os.IBinder.class);
            return asInterface.invoke(null, ShizukuCompat.Companion.getBinder("tethering"));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Method findMethod(String name) {
        try {
            // Returns the first declared method with that name. If overloads exist, the pick
            // depends on reflection order, which is unspecified. A missing class or an unknown
            // name gives null.
            for (Method method : tetheringManagerClass().getDeclaredMethods()) {
                if (method.getName().equals(name)) {
                    return method;
                }
            }
        } catch (ClassNotFoundException e) {
            return null;
        }
        return null;
    }

    public final Method getStartMethod() {
        return findMethod("startTethering");
    }

    public final Method getStopMethod() {
        return findMethod("stopTethering");
    }

    /** (request, callerPkg[, attributionTag], listener); the listener comes from the supplier. */
    public final Object[] getStartArgs(Function0<? extends Object> listener) {
        try {
            // newInstance needs an accessible no-argument constructor. A missing class or field
            // aborts with a RuntimeException.
            Object request = Class.forName("android.net.TetheringRequestParcel").newInstance();
            request.getClass().getField("tetherType").setInt(request, 0);
            request.getClass().getField("exemptFromEntitlementCheck").setBoolean(request, true);
            request.getClass().getField("showProvisioningUi").setBoolean(request, false);
            // The parameter count picks the signature: three means there is no attribution tag,
            // otherwise null fills the tag slot third. If the method is not found, getStartMethod
            // returns null and this line throws a NullPointerException.
            if (getStartMethod().getParameterTypes().length == 3) {
                return new Object[]{request, SHELL_PACKAGE, listener.invoke()};
            }
            return new Object[]{request, SHELL_PACKAGE, null, listener.invoke()};
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** (type, callerPkg[, attributionTag], listener); the listener comes from the supplier. */
    public final Object[] getStopArgs(Function0<? extends Object> listener) {
        if (getStopMethod().getParameterTypes().length == 3) {
            // The supplier is invoked once per call, so each array holds whatever listener it
            // returns at that moment; the same count rule as the start arguments applies.
            return new Object[]{0, SHELL_PACKAGE, listener.invoke()};
        }
        return new Object[]{0, SHELL_PACKAGE, null, listener.invoke()};
    }

    /**
     * An IIntResultListener whose binder passes the service's result code to onResult.
     */
    public final Object execute(Function1<? super Integer, Unit> onResult) {
        final String descriptor = "android.net.IIntResultListener";
        // Handles only the first transaction code, which carries the single int result after the
        // interface token. Any other code returns false and is reported as not handled.
        final Binder binder = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                if (code != FIRST_CALL_TRANSACTION) {
                    return false;
                }
                // Throws SecurityException when the parcel's interface token is not the listener
                // descriptor, so onResult runs only for matching calls.
                data.enforceInterface(descriptor);
                onResult.invoke(data.readInt());
                return true;
            }
        };
        try {
            Class<?> listenerClass = Class.forName(descriptor);
            // The proxy answers onResult directly and returns the raw binder from asBinder, so a
            // service that transacts on that binder reaches onTransact above. Any other interface
            // method is forwarded to the binder by reflection.
            return Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[]{listenerClass}, (proxy, method, args) -> {
                if (method.getName().equals("onResult")) {
                    onResult.invoke((Integer) args[0]);
                    return null;
                }
                if (method.getName().equals("asBinder")) {
                    return binder;
                }
                return method.invoke(binder, args);
            });
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
