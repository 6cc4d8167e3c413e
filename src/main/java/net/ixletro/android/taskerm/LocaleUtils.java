package net.ixletro.android.taskerm;

import android.content.res.Configuration;

import java.util.Locale;

/** Locale lookups. */
public final class LocaleUtils {
    private LocaleUtils() {
    }

    /** The configuration's first locale, or null if it has none. */
    public static Locale getLocale(Configuration configuration) {
        return configuration.getLocales().isEmpty() ? null : configuration.getLocales().get(0);
    }
}
