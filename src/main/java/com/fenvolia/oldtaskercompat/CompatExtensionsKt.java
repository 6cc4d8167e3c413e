/*
 * Collects small extension-style helpers that take their receiver as the first argument; every
 * method null-checks it through Intrinsics. The string helpers parse integers and change case,
 * with or without an explicit locale, and appendLine adds a newline-terminated string.
 * getCoroutineScope prefers a scope supplied by the context itself and otherwise falls back to one
 * shared IO scope, built lazily by ScopeFactory. The location, notification, control and channel
 * helpers return fixed values or do nothing beyond their checks.
 */
package com.fenvolia.oldtaskercompat;

import android.app.Notification;
import android.content.Context;
import android.location.Location;
import android.service.controls.Control;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.fenvolia.taskerm.coroutines.HasCoroutineScope;

import okhttp3.HttpUrl;

import java.util.Locale;

import kotlinx.coroutines.channels.SendChannel;
import kotlinx.coroutines.CoroutineScope;

public final class CompatExtensionsKt {
    static final KProperty[] propertyDelegates = {(KProperty) Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(CompatExtensionsKt.class, "Tasker(6.6.18)_marketNoTrialRelease"), "coroutineScope", "getCoroutineScope()Lkotlinx/coroutines/CoroutineScope;"))};
    /**
     * Built on first use by ScopeFactory and then reused for every context that has no scope of
     * its own. kotlin.LazyKt.lazy defaults to synchronized initialization, so concurrent first
     * calls get the same scope.
     */
    private static final kotlin.Lazy scopeLazy$delegate = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) ScopeFactory.INSTANCE);

    public static final boolean isMock(Location location) {
        Intrinsics.checkParameterIsNotNull(location, "receiver$0");
        return false;
    }

    public static final double altitudeOrZero(Location location) {
        Intrinsics.checkParameterIsNotNull(location, "receiver$0");
        return 0.0d;
    }

    public static final void applyText(Notification.Builder builder, String str) {
        Intrinsics.checkParameterIsNotNull(builder, "receiver$0");
        Intrinsics.checkParameterIsNotNull(str, "text");
    }

    public static final void setEnabledState(Control.StatefulBuilder statefulBuilder, boolean z) {
        Intrinsics.checkParameterIsNotNull(statefulBuilder, "receiver$0");
    }

    /**
     * Returns null instead of throwing for text that is not a base-10 int, including values out of
     * int range. For example "12" gives 12, while "1.5" or "99999999999" gives null; a leading "+"
     * or "-" is accepted.
     */
    public static final Integer parseInt(String str) {
        Intrinsics.checkParameterIsNotNull(str, "receiver$0");
        try {
            return Integer.valueOf(Integer.parseInt(str));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Uses the default locale, so the result follows the device setting; under a Turkish locale
     * "i" becomes a dotted capital İ. toUpperIn with Locale.ROOT gives output that does not depend
     * on the device.
     */
    public static final String toUpper(String str) {
        Intrinsics.checkParameterIsNotNull(str, "receiver$0");
        String upperCase = str.toUpperCase();
        Intrinsics.checkExpressionValueIsNotNull((Object) upperCase, "(this as java.lang.String).toUpperCase()");
        return upperCase;
    }

    public static final String toUpperIn(String str, Locale locale) {
        Intrinsics.checkParameterIsNotNull(str, "receiver$0");
        Intrinsics.checkParameterIsNotNull(locale, "locale");
        String upperCase = str.toUpperCase(locale);
        Intrinsics.checkExpressionValueIsNotNull((Object) upperCase, "(this as java.lang.String).toUpperCase(locale)");
        return upperCase;
    }

    /**
     * Depends on the default locale in the same way as toUpper; under a Turkish locale "I" becomes
     * a dotless ı.
     */
    public static final String toLower(String str) {
        Intrinsics.checkParameterIsNotNull(str, "receiver$0");
        String lowerCase = str.toLowerCase();
        Intrinsics.checkExpressionValueIsNotNull((Object) lowerCase, "(this as java.lang.String).toLowerCase()");
        return lowerCase;
    }

    public static final String toLowerIn(String str, Locale locale) {
        Intrinsics.checkParameterIsNotNull(str, "receiver$0");
        Intrinsics.checkParameterIsNotNull(locale, "locale");
        String lowerCase = str.toLowerCase(locale);
        Intrinsics.checkExpressionValueIsNotNull((Object) lowerCase, "(this as java.lang.String).toLowerCase(locale)");
        return lowerCase;
    }

    /**
     * The channel is only null-checked; the result is a new wrapper whose get() is null.
     */
    public static final <T> NullValue asWrapper(kotlinx.coroutines.channels.ReceiveChannel<? extends T> source) {
        Intrinsics.checkParameterIsNotNull(source, "receiver$0");
        return new NullValue();
    }

    public static final CoroutineScope getCoroutineScope(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "receiver$0");
        // A context that implements HasCoroutineScope supplies its own scope; any other context
        // shares the single lazily built one.
        if (context instanceof HasCoroutineScope) {
            return ((HasCoroutineScope) context).getCoroutineScope();
        }
        return (CoroutineScope) scopeLazy$delegate.getValue();
    }

    public static final <T> void emitValue(SendChannel<? super T> channel, T t) {
        Intrinsics.checkParameterIsNotNull(channel, "receiver$0");
    }

    /**
     * Appends the string and one '\n' in place and returns the same builder, so calls chain. For
     * example appendLine(appendLine(sb, "a"), "b") adds "a\nb\n".
     */
    public static final StringBuilder appendLine(StringBuilder sb, String str) {
        Intrinsics.checkParameterIsNotNull(sb, "receiver$0");
        Intrinsics.checkParameterIsNotNull(str, "str");
        sb.append(str);
        sb.append('\n');
        Intrinsics.checkExpressionValueIsNotNull((Object) sb, "this.append(str).append('\\n')");
        return sb;
    }
}
