/*
 * Lets an action carry an optional override API key; the default helper returns the override when
 * it is set and otherwise asks DialogVisibilityKt for the default key for the context.
 */
package com.fenvolia.taskerm.action;

import android.content.Context;

import com.fenvolia.taskerm.util.DialogVisibilityKt;

import kotlin.jvm.internal.Intrinsics;

public interface ApiKeyHolder {
    public static final class ApiKeyDefaults {
        public static String getApiKeyOrDefault(ApiKeyHolder apiKeyHolder, Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            String overrideApiKey = apiKeyHolder.getOverrideApiKey();
            // Null and the empty string both count as no override.
            if (overrideApiKey == null || overrideApiKey.length() == 0) {
                return DialogVisibilityKt.getDefaultApiKey(context);
            }
            return overrideApiKey;
        }
    }

    String getApiKey(Context context);

    String getOverrideApiKey();
}
