package com.fenvolia.oldtaskercompat;

import android.app.Notification;
import android.content.Context;
import android.location.Location;
import android.service.controls.Control;

import c.f.b.l;
import c.f.b.u;
import c.f.b.y;
import c.j.g;

import com.fenvolia.taskerm.coroutines.HasCoroutineScope;

import d.s;

import java.util.Locale;

import kotlinx.coroutines.a.o;
import kotlinx.coroutines.aj;

public final class CompatExtensionsKt {
    static final g[] propertyDelegates = {(g) y.a(new u(y.a(CompatExtensionsKt.class, "Tasker(6.6.18)_marketNoTrialRelease"), "coroutineScope", "getCoroutineScope()Lkotlinx/coroutines/CoroutineScope;"))};
    private static final c.f_2 scopeLazy$delegate = c.g_2.a((c.f.a.a_2) ScopeFactory.INSTANCE);

    public static final boolean isMock(Location location) {
        l.b(location, "receiver$0");
        return false;
    }

    public static final double altitudeOrZero(Location location) {
        l.b(location, "receiver$0");
        return 0.0d;
    }

    public static final void applyText(Notification.Builder builder, String str) {
        l.b(builder, "receiver$0");
        l.b(str, "text");
    }

    public static final void setEnabledState(Control.StatefulBuilder statefulBuilder, boolean z) {
        l.b(statefulBuilder, "receiver$0");
    }

    /**
     * A null result from the parse step is passed on as null instead of throwing.
     */
    public static final Integer parseInt(String str) {
        l.b(str, "receiver$0");
        s parsed = s.e(str);
        return parsed != null ? Integer.valueOf(parsed.m()) : null;
    }

    /**
     * Uses the default locale. Output can differ by device language, for example the Turkish
     * dotted and dotless i. Use toUpperIn when the result must be stable.
     */
    public static final String toUpper(String str) {
        l.b(str, "receiver$0");
        String upperCase = str.toUpperCase();
        l.a((Object) upperCase, "(this as java.lang.String).toUpperCase()");
        return upperCase;
    }

    /**
     * Case mapping follows the given locale, not the device default.
     */
    public static final String toUpperIn(String str, Locale locale) {
        l.b(str, "receiver$0");
        l.b(locale, "locale");
        String upperCase = str.toUpperCase(locale);
        l.a((Object) upperCase, "(this as java.lang.String).toUpperCase(locale)");
        return upperCase;
    }

    /**
     * Uses the default locale, so it has the same device-language caveat as toUpper. Use toLowerIn
     * for stable output.
     */
    public static final String toLower(String str) {
        l.b(str, "receiver$0");
        String lowerCase = str.toLowerCase();
        l.a((Object) lowerCase, "(this as java.lang.String).toLowerCase()");
        return lowerCase;
    }

    public static final String toLowerIn(String str, Locale locale) {
        l.b(str, "receiver$0");
        l.b(locale, "locale");
        String lowerCase = str.toLowerCase(locale);
        l.a((Object) lowerCase, "(this as java.lang.String).toLowerCase(locale)");
        return lowerCase;
    }

    public static final <T> NullValue asWrapper(kotlinx.coroutines.a.l<? extends T> source) {
        l.b(source, "receiver$0");
        return new NullValue();
    }

    /**
     * Contexts that provide their own scope are used directly.
     */
    public static final aj getCoroutineScope(Context context) {
        l.b(context, "receiver$0");
        if (context instanceof HasCoroutineScope) {
            return ((HasCoroutineScope) context).getCoroutineScope();
        }
        return getCoroutineScope(context);
    }

    public static final <T> void emitValue(o<? super T> channel, T t) {
        l.b(channel, "receiver$0");
    }

    /**
     * Appends str and then a single '\n'. For example, "ab" becomes "ab\n". The same builder is
     * returned so calls can be chained.
     */
    public static final StringBuilder appendLine(StringBuilder sb, String str) {
        l.b(sb, "receiver$0");
        l.b(str, "str");
        sb.append(str);
        sb.append('\n');
        l.a((Object) sb, "this.append(str).append('\\n')");
        return sb;
    }
}
