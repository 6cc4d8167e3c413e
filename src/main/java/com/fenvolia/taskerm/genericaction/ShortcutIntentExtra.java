/*
 * A no-argument function that reads the Intent stored under the shortcut-intent extra of a result
 * Intent, giving null when either the result Intent or that extra is absent.
 */
package com.fenvolia.taskerm.genericaction;

import android.content.Intent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ShortcutIntentExtra extends Lambda implements Function0 {
    final Intent intent;

    ShortcutIntentExtra(Intent intent) {
        super(0);
        this.intent = intent;
    }

    public final Intent getShortcutExtra() {
        Intent intent = this.intent;
        return intent != null ? (Intent) intent.getParcelableExtra("android.intent.extra.shortcut.INTENT") : null;
    }

    @Override
    public Object invoke() {
        return getShortcutExtra();
    }
}
