/*
 * Base for tether sessions that run through a Shizuku-backed ReflectionHelper, which is built
 * lazily from the stored context. Subclasses get the helper with getShizukuTether. runWithShizuku
 * hands the helper a ShizukuTetherCallback, so the helper's integer result code completes the
 * caller's SingleSubject. Receiver and API-version behaviour is delegated to shared default
 * helpers, which subclasses may override.
 */
package com.fenvolia.taskerm.tether;

import android.content.Context;
import android.os.ResultReceiver;

import com.fenvolia.oldtaskercompat.reflection.ReflectionHelper;
import com.fenvolia.taskerm.util.SimpleResult;

import io.reactivex.subjects.SingleSubject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

abstract class ShizukuTetherBase implements ReceiverEnabledByDefault, ApiVersion0, TetherSession {
    private final Context context;

    @Override
    public Context getContext() {
        return context;
    }

    public ShizukuTetherBase(Context context) {
        this.context = context;
        // The helper is not built here. The Lazy runs ReflectionHelperProvider on the first
        // getShizukuTether call, and later calls reuse that same instance.
        this.tetherShizuku = LazyKt.lazy(new ReflectionHelperProvider());
        this.shellPackageName = "com.android.shell";
    }

    @Override
    public ResultReceiver createResultReceiver(SingleSubject<SimpleResult> receiver) {
        return ReceiverEnabledDefaults.createResultReceiver(this, receiver);
    }

    @Override
    public int getApiVersion() {
        return ApiVersion0Defaults.getApiVersion(this);
    }

    @Override
    public boolean usesResultReceiver() {
        return ReceiverEnabledDefaults.usesResultReceiver(this);
    }

    /**
     * Returns whatever the helper's execute returns. The subject is completed later by the
     * callback, not by this method.
     */
    protected final Object runWithShizuku(SingleSubject<SimpleResult> receiver) {
        return getShizukuTether().execute(new ShizukuTetherCallback(receiver));
    }

    @Override
    public Object getTetherService() {
        return getShizukuTether().getService();
    }

    static final KProperty[] PROPERTIES = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShizukuTetherBase.class), "tetherShizuku", "getTetherShizuku()Lcom/fenvolia/oldtaskercompat/tether/TetherShizuku;"))};
    private final Lazy tetherShizuku;
    private final String shellPackageName;

    /**
     * Every subclass call goes through this one cached helper.
     */
    protected final ReflectionHelper getShizukuTether() {
        Lazy lazy = this.tetherShizuku;
        KProperty kProperty = PROPERTIES[0];
        return (ReflectionHelper) lazy.getValue();
    }

    /**
     * Lazy initializer that reads getContext() when first invoked, so the helper is built with the
     * context given to the constructor.
     */
    private final class ReflectionHelperProvider extends Lambda<ReflectionHelper> implements Function0<ReflectionHelper> {
        @Override
        public ReflectionHelper invoke() {
            return create();
        }

        public final ReflectionHelper create() {
            return new ReflectionHelper(getContext());
        }

        ReflectionHelperProvider() {
            super(0);
        }
    }
}
