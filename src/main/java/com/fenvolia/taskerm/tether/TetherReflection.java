/*
 * Starts and stops USB and Wi-Fi tethering. Each of the four entry points builds a TetherChain
 * from a logger and a fixed, ordered list of handlers, all made from the same context, and returns
 * that chain's tetherWithFirstSuccess result. The remaining static helpers reach hidden platform
 * types by reflection: the connectivity service object read from ConnectivityManager's private
 * mService field, that service's binder interface class, and a generated OnStartTetheringCallback
 * subclass that reduces the callback to a result code. Class lookups are repeated on every call,
 * and none of the helpers keeps state.
 */
package com.fenvolia.taskerm.tether;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.dx.stock.ProxyBuilder;
import com.fenvolia.taskerm.util.SimpleResult;

import java.io.IOException;
import java.lang.reflect.Field;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * USB and Wi-Fi tethering through ConnectivityManager's hidden API and the connectivity service it
 * wraps (mService), tried in turn by a TetherChain. Tether type 1 (USB) comes from the V1 methods,
 * type 0 (Wi-Fi) from the V2 and Shizuku ones.
 */
public final class TetherReflection {
    private TetherReflection() {
    }

    /**
     * The handlers are passed in the order they are listed, so this order is the order the chain
     * receives them in.
     */
    public static SimpleResult startUsbTether(Context context, String actionName, Function1<? super String, Unit> debugger) {
        return new TetherChain(prefixed(actionName, debugger), new TetherConnectivityBatchHandler(context), new TetherReflectPackageHandler(context), new TetherIntReflectHandler(context)).tetherWithFirstSuccess();
    }

    public static SimpleResult stopUsbTether(Context context, String actionName, Function1<? super String, Unit> debugger) {
        return new TetherChain(prefixed(actionName, debugger), new WifiConnectivityTetherHandler(context), new WifiTetherPackageHandler(context), new TetherAdapter(context)).tetherWithFirstSuccess();
    }

    public static SimpleResult startWifiTether(Context context, String actionName, Function1<? super String, Unit> debugger) {
        return new TetherChain(prefixed(actionName, debugger), new ConnectivityRelayHandler(context), new TetherRelayPackageHandler(context), new TetherIntRelayHandler(context), new ServiceTetherHandler(context)).tetherWithFirstSuccess();
    }

    public static SimpleResult stopWifiTether(Context context, String actionName, Function1<? super String, Unit> debugger) {
        return new TetherChain(prefixed(actionName, debugger), new ConnectivityTetherIntHandler(context), new PackageTetherHandler(context), new WifiTetherIntHandler(context), new TetherServiceHandler(context)).tetherWithFirstSuccess();
    }

    /**
     * Each debug line gets the action name in front; for example, actionName "Tether" and message
     * "no mService" reach debugger as "Tether: no mService".
     */
    private static Function1<String, Unit> prefixed(String actionName, Function1<? super String, Unit> debugger) {
        return message -> debugger.invoke(actionName + ": " + message);
    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * The connectivity service binder interface, whose methods the service from getService has.
     */
    public static Class<?> getServiceClass() {
        try {
            // A missing class is rethrown as an unchecked RuntimeException, so callers don't have
            // to declare ClassNotFoundException.
            return Class.forName("android.net.IConnectivityManager");
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the same class as getServiceClass, loaded again on each call.
     */
    public static Class<?> reflectionClass() {
        return getServiceClass();
    }

    /**
     * ConnectivityManager's mService field: the connectivity service that the manager calls.
     */
    public static Object getService(Context context) throws IllegalAccessException, NoSuchFieldException {
        // getDeclaredField looks only at ConnectivityManager's own fields, and setAccessible is
        // needed because the field is private; when the field is missing, NoSuchFieldException
        // goes to the caller.
        Field field = ConnectivityManager.class.getDeclaredField("mService");
        field.setAccessible(true);
        return field.get(getConnectivityManager(context));
    }

    public static Class<?> getCallbackClass() {
        try {
            return Class.forName("android.net.ConnectivityManager$OnStartTetheringCallback");
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A generated subclass of the abstract OnStartTetheringCallback that reports the outcome as a
     * result code: 0 when tethering started, 1 when it failed.
     */
    public static Object createCallback(Context context, Function1<Object, ?> onResult) throws IOException {
        // ProxyBuilder generates the subclass at runtime and writes the generated dex into the
        // app's code cache directory; a failure to write it is what surfaces as IOException.
        return ProxyBuilder.forClass(getCallbackClass())
                .dexCache(context.getCodeCacheDir())
                .handler((proxy, method, args) -> {
                    // Only the started and failed callbacks are intercepted; every other method
                    // call runs the superclass implementation through callSuper.
                    if (method.getName().equals("onTetheringStarted")) {
                        onResult.invoke(0);
                        return null;
                    }
                    if (method.getName().equals("onTetheringFailed")) {
                        onResult.invoke(1);
                        return null;
                    }
                    return ProxyBuilder.callSuper(proxy, method, args);
                })
                .build();
    }
}
