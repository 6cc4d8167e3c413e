/*
 * Turns a Locale into a DialogItem with no icon, labelled by language and country.
 */
package com.fenvolia.taskerm.dialog;

import java.util.Locale;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class LocaleDisplayMapper extends Lambda implements Function1 {
    public static final LocaleDisplayMapper INSTANCE = new LocaleDisplayMapper();

    public final DialogItem toDialogItem(Locale locale) {
        Intrinsics.checkExpressionValueIsNotNull(locale, "it");
        // Names are shown in the default locale, so French-Canada shown in English reads
        // "French/Canada". With no country the label ends in a slash, as in "English/".
        String str = locale.getDisplayLanguage() + "/" + locale.getDisplayCountry();
        return new DialogItem(str, null, false, 6, null);
    }

    LocaleDisplayMapper() {
        super(1);
    }

    @Override
    public Object invoke(Object input) {
        return toDialogItem((Locale) input);
    }
}
