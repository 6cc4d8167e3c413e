/*
 * Turns a three-argument call carrying a result code, a request code and an Intent into a string
 * by passing the Intent to the widget edit activity's parseResult, so the returned text depends
 * only on that Intent.
 */
package com.fenvolia.taskerm.profile;

import android.content.Intent;

import kotlin.jvm.functions.Function3;

import com.fenvolia.oldtaskercompat.actions.GenericActionActivityEditWidgetV2;

final class ActivityResultParser extends kotlin.jvm.internal.Lambda
        implements Function3
{
    public static final ActivityResultParser INSTANCE = new ActivityResultParser();

    @Override
    public Object invoke(Object resultCode, Object requestCode, Object extras) {
        // The casts throw ClassCastException for other argument types, and unboxing a null code
        // throws before parsing starts.
        return parseActivityResult(((Number) resultCode).intValue(), ((Number) requestCode).intValue(), (Intent) extras);
    }

    public final String parseActivityResult(int resultCode, int requestCode, Intent extras) {
        return GenericActionActivityEditWidgetV2.Companion.parseResult(extras);
    }

    ActivityResultParser() {
        super(3);
    }
}
