/*
 * Changes the phone's preferred or allowed network mode through the hidden telephony service.
 * changeNetworkMode defers its work until subscription. When Shizuku is available it gets an
 * ITelephony proxy from Shizuku's "phone" binder and calls its methods by reflection; otherwise it
 * runs a "service call phone" shell command built from a transaction code. The telephony object
 * and both transaction codes are loaded lazily per instance by reflection, and the codes are read
 * from static fields of the class that declares the telephony object's class. Checked reflection
 * exceptions inside the lambdas are rethrown unwrapped.
 */
package com.fenvolia.taskerm.net;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;

import com.fenvolia.oldtaskercompat.shizuku.ShizukuCompat;
import com.fenvolia.taskerm.adb.ShellCommandRunner;
import com.fenvolia.taskerm.rx.RxHelper;
import com.fenvolia.taskerm.securesettings.HiddenApiPolicySetting;
import com.fenvolia.taskerm.securesettings.SecureSettingsHelper;
import com.fenvolia.taskerm.util.ContextUtils;
import com.fenvolia.taskerm.util.PrerequisitesKt;
import com.fenvolia.taskerm.util.MethodAnnotationScanner;
import com.fenvolia.taskerm.util.ResourceStrings;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResult;
import com.fenvolia.taskerm.util.SuccessResult;

import io.reactivex.Single;

import java.lang.reflect.Method;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import net.ixletro.android.taskerm.TaskerLog;

public final class NetworkModeSetter {
    /**
     * Property descriptors for the three lazy values, in the order iTelephony, the older-API code
     * and the API 31 code; each getter indexes its own entry.
     */
    static final KProperty[] delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NetworkModeSetter.class), "iTelephony", "getITelephony()Ljava/lang/Object;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NetworkModeSetter.class), "transactionCodeForNetworkType", "getTransactionCodeForNetworkType()Ljava/lang/Integer;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NetworkModeSetter.class), "transactionCodeForNetworkTypeApiS", "getTransactionCodeForNetworkTypeApiS()Ljava/lang/Integer;"))};
    /**
     * Each Lazy runs its loader on first access and returns the stored value after that.
     */
    private final Lazy iTelephonyLazy = LazyKt.lazy(new ITelephonyLoader());
    private final Lazy transactionCodeForNetworkTypeApiSLazy = LazyKt.lazy(new AllowedNetworkTypesCode());
    private final Lazy transactionCodeForNetworkTypeLazy = LazyKt.lazy(new PreferredNetworkTypeCode());
    private final Context context;

    private final class AllowedNetworkTypesCode extends Lambda implements Function0 {
        public final int load() {
            // Reads the static int TRANSACTION_setAllowedNetworkTypesForReason from the class that
            // declares the telephony object's runtime class, which forces iTelephony to load
            // first.
            return ((Number) MethodAnnotationScanner.getStaticFieldValue(NetworkModeSetter.this.getITelephony().getClass().getDeclaringClass(), "TRANSACTION_setAllowedNetworkTypesForReason", null, true, 2, null)).intValue();
        }

        AllowedNetworkTypesCode() {
            super(0);
        }

        @Override
        public Object invoke() {
            return Integer.valueOf(load());
        }
    }

    private final class ITelephonyLoader extends Lambda implements Function0 {
        @Override
        public final Object invoke() {
            try {
                // Gets the telephony manager by the "phone" service name, finds getITelephony on
                // its class through the scanner, and makes that method callable before invoking
                // it.
                Object telephonyManager = NetworkModeSetter.this.context.getSystemService("phone");
                Method method = MethodAnnotationScanner.findMethod(telephonyManager.getClass(), "getITelephony", "itelephonymobilenetwork", true);
                method.setAccessible(true);
                return method.invoke(telephonyManager);
            } catch (Throwable e) {
                // Rethrows the original failure, so a missing method or failed invoke surfaces in
                // whichever getter triggered the load.
                throw sneakyThrow(e);
            }
        }

        ITelephonyLoader() {
            super(0);
        }
    }

    private final class PreferredNetworkTypeCode extends Lambda implements Function0 {
        public final int load() {
            // Same lookup as the API 31 code, but for TRANSACTION_setPreferredNetworkType.
            return ((Number) MethodAnnotationScanner.getStaticFieldValue(NetworkModeSetter.this.getITelephony().getClass().getDeclaringClass(), "TRANSACTION_setPreferredNetworkType", null, true, 2, null)).intValue();
        }

        PreferredNetworkTypeCode() {
            super(0);
        }

        @Override
        public Object invoke() {
            return Integer.valueOf(load());
        }
    }

    public NetworkModeSetter(Context context) {
        this.context = context;
    }

    /**
     * Returns a Single that emits a success or error result, or fails with any exception thrown
     * along the way.
     */
    public final Single<SimpleResult> changeNetworkMode(final NetworkType type, final int mode) {
        final class NetworkModeChange extends Lambda implements Function0 {
            NetworkModeChange() {
                super(0);
            }

            @Override
            public Object invoke() {
                return change();
            }

            public final Single<SimpleResult> change() {
                try {
                    // API 31 and newer use the allowed-types call with the mode, reason 0 and the
                    // type's bitrate mask. Older versions use the preferred-type call with the
                    // mode and the type's code. With transaction code 5, mode 1 and bitrate 8 the
                    // first form is "service call phone 5 i32 1 i32 0 i32 8". Building the command
                    // here loads iTelephony and one code even when the Shizuku path then goes on
                    // without using it.
                    String command = Build.VERSION.SDK_INT >= 31 ? "service call phone " + NetworkModeSetter.this.getTransactionCodeForNetworkTypeApiS() + " i32 " + mode + " i32 0 i32 " + type.getBitrate() : "service call phone " + NetworkModeSetter.this.getTransactionCodeForNetworkType() + " i32 " + mode + " i32 " + type.getCode();
                    if (ShizukuCompat.Companion.isAvailable()) {
                        final class ErrorHandler {
                            /**
                             * Logs the error together with the current telephony object and wraps
                             * it in an error result, so the Single still succeeds.
                             */
                            public final Single<SimpleResult> handleError(String error) {
                                TaskerLog.log("MobileNetwork", "changeNetworkMode " + error + ": " + NetworkModeSetter.this.getITelephony());
                                return Single.<SimpleResult>just(ResultFactory.error(error));
                            }
                        }
                        ErrorHandler errorHandler = new ErrorHandler();
                        TaskerLog.log("MobileNetwork", "changeNetworkMode apiLockedSetting: " + SecureSettingsHelper.getSettingValue(NetworkModeSetter.this.context, new HiddenApiPolicySetting()).blockingGet());
                        // Blocks until the prerequisite check completes before the Shizuku binder
                        // is used.
                        PrerequisitesKt.checkPrerequisite(NetworkModeSetter.this.context, 735).blockingGet();
                        IBinder phoneBinder = ShizukuCompat.Companion.getBinder("phone");
                        TaskerLog.log("MobileNetwork", "changeNetworkMode got Shizuku binder: " + phoneBinder);
                        Class iTelephonyStubClass = Class.forName("com.android.internal.telephony.ITelephony$Stub");
                        if (iTelephonyStubClass == null) {
                            return errorHandler.handleError("did not get iTelephonyStubClass");
                        }
                        TaskerLog.log("MobileNetwork", "changeNetworkMode got iTelephonyStubClass: " + iTelephonyStubClass);
                        Method[] iTelephonyMethods = MethodAnnotationScanner.getMethods(iTelephonyStubClass);
                        TaskerLog.log("MobileNetwork", "changeNetworkMode got iTelephonyMethods: " + iTelephonyMethods.length);
                        Method asInterfaceMethod = null;
                        // The first method named asInterface is taken. It is static, so it is
                        // invoked with a null receiver and the Shizuku binder as its only
                        // argument.
                        for (Method candidate : iTelephonyMethods) {
                            if ("asInterface".equals(candidate.getName())) {
                                asInterfaceMethod = candidate;
                                break;
                            }
                        }
                        Object iTelephony = asInterfaceMethod != null ? asInterfaceMethod.invoke(null, phoneBinder) : null;
                        if (iTelephony == null) {
                            // On failure the log lists every method found on the Stub class, to
                            // show what the device exposes.
                            return errorHandler.handleError("did not get iTelephony interface. Methods:\n" + ArraysKt.joinToString(iTelephonyMethods, "\n", "", "", -1, "...", null));
                        }
                        TaskerLog.log("MobileNetwork", "changeNetworkMode got iTelephony: " + iTelephony);
                        Boolean success = null;
                        Method[] iTelephonyMethods2 = MethodAnnotationScanner.getMethods(iTelephony.getClass());
                        Method setAllowedNetworkTypesForReasonMethod = null;
                        for (Method candidate : iTelephonyMethods2) {
                            if ("setAllowedNetworkTypesForReason".equals(candidate.getName())) {
                                setAllowedNetworkTypesForReasonMethod = candidate;
                                break;
                            }
                        }
                        // The call passes the mode, reason 0 and the bitrate mask, the same values
                        // as the API 31 shell command.
                        if (setAllowedNetworkTypesForReasonMethod != null) {
                            TaskerLog.log("MobileNetwork", "changeNetworkMode setAllowedNetworkTypesForReason exists: " + setAllowedNetworkTypesForReasonMethod);
                            final Method allowedTypesMethod = setAllowedNetworkTypesForReasonMethod;
                            final Object iTelephony2 = iTelephony;
                            // newer signatures take an extra trailing argument, older ones don't
                            final class AllowedTypesWithExtraArgument extends Lambda implements Function0 {
                                AllowedTypesWithExtraArgument() {
                                    super(0);
                                }

                                @Override
                                public Object invoke() {
                                    try {
                                        return (Boolean) allowedTypesMethod.invoke(iTelephony2, new Object[]{mode, 0, type.getBitrate(), null});
                                    } catch (Throwable e) {
                                        throw sneakyThrow(e);
                                    }
                                }
                            }
                            // A null here means the four-argument call failed or returned null, so
                            // the three-argument form is tried next.
                            success = (Boolean) ResourceStrings.tryOrNull(null, new AllowedTypesWithExtraArgument(), 1, null);
                            if (success == null) {
                                final class AllowedTypes extends Lambda implements Function0 {
                                    AllowedTypes() {
                                        super(0);
                                    }

                                    @Override
                                    public Object invoke() {
                                        try {
                                            return (Boolean) allowedTypesMethod.invoke(iTelephony2, new Object[]{mode, 0, type.getBitrate()});
                                        } catch (Throwable e) {
                                            throw sneakyThrow(e);
                                        }
                                    }
                                }
                                success = (Boolean) ResourceStrings.tryOrNull(null, new AllowedTypes(), 1, null);
                            }
                        }
                        // Reached when the allowed-types method is missing or both calls gave
                        // null. The older preferred-type method takes the mode and the type's
                        // code.
                        if (success == null) {
                            TaskerLog.log("MobileNetwork", "changeNetworkMode setAllowedNetworkTypesForReason doesn't exist. Trying next");
                            Method setPreferredNetworkTypeMethod = null;
                            for (Method candidate : MethodAnnotationScanner.getMethods(iTelephony.getClass())) {
                                if ("setPreferredNetworkType".equals(candidate.getName())) {
                                    setPreferredNetworkTypeMethod = candidate;
                                    break;
                                }
                            }
                            if (setPreferredNetworkTypeMethod != null) {
                                TaskerLog.log("MobileNetwork", "changeNetworkMode setPreferredNetworkType exists: " + setPreferredNetworkTypeMethod);
                                // Unlike the allowed-types calls this one is not wrapped in
                                // tryOrNull, so an exception here fails the Single instead of
                                // producing an error result.
                                success = (Boolean) setPreferredNetworkTypeMethod.invoke(iTelephony, new Object[]{mode, type.getCode()});
                            }
                        }
                        // Only a Boolean true counts as success; false, null or no matching method
                        // all give the same error result.
                        return Single.<SimpleResult>just(Boolean.TRUE.equals(success) ? (SimpleResult) new SuccessResult() : ResultFactory.error("Couldn't change network type with Shizuku"));
                    }
                    // Without Shizuku, after the prerequisite check, the prebuilt command goes to
                    // the shell runner, and its result is cast to SimpleResult.
                    PrerequisitesKt.checkPrerequisite(NetworkModeSetter.this.context, 363).blockingGet();
                    return ShellCommandRunner.runCommand(command, NetworkModeSetter.this.context).cast(SimpleResult.class);
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            }
        }
        // Deferring means nothing runs, not even the lazy loads, until subscription, and each
        // subscription repeats the whole attempt.
        return RxHelper.deferSingle(new NetworkModeChange());
    }

    /**
     * Returns the stored telephony object, loading it on the first call.
     */
    private final Object getITelephony() {
        Lazy lazy = this.iTelephonyLazy;
        KProperty kProperty = delegatedProperties[0];
        return lazy.getValue();
    }

    public final Integer getTransactionCodeForNetworkType() {
        Lazy lazy = this.transactionCodeForNetworkTypeLazy;
        KProperty kProperty = delegatedProperties[1];
        return (Integer) lazy.getValue();
    }

    public final Integer getTransactionCodeForNetworkTypeApiS() {
        Lazy lazy = this.transactionCodeForNetworkTypeApiSLazy;
        KProperty kProperty = delegatedProperties[2];
        return (Integer) lazy.getValue();
    }

    // rethrows checked reflection exceptions from inside lambdas without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
