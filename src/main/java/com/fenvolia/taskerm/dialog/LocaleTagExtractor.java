/*
 * Maps a Locale dialog result to a language-country tag for an RxJava chain.
 */
package com.fenvolia.taskerm.dialog;

import io.reactivex.functions.Function;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

final class LocaleTagExtractor<T, R> implements Function<T, R> {
    public static final LocaleTagExtractor INSTANCE = new LocaleTagExtractor();

    public final String extractLocaleTag(DialogResult<Locale> dialogResult) {
        Intrinsics.checkParameterIsNotNull(dialogResult, "dialogResult");
        Locale locale = dialogResult.getItem();
        if (locale != null) {
            // Joins the language and country codes with a hyphen, giving "en-US". A locale with no
            // country gives "en-" because getCountry returns "".
            String str = locale.getLanguage() + "-" + locale.getCountry();
            if (str != null) {
                return str;
            }
        }
        // A null item means no locale was chosen, so the chain fails with this error.
        throw new RuntimeException("No language selected");
    }

    @Override
    public Object apply(Object input) {
        return extractLocaleTag((DialogResult) input);
    }
}
