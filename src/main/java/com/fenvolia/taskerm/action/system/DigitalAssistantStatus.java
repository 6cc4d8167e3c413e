package com.fenvolia.taskerm.action.system;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

/**
 * Which app is the device's digital assistant, read from the secure settings the system keeps it
 * in.
 */
public final class DigitalAssistantStatus {
    private DigitalAssistantStatus() {
    }

    private static String readSecure(Context context, String key) {
        String value = Settings.Secure.getString(context.getContentResolver(), key);
        return value == null || value.isEmpty() ? null : value;
    }

    private static String packageOf(String flattenedComponent) {
        if (flattenedComponent == null) return null;
        ComponentName component = ComponentName.unflattenFromString(flattenedComponent);
        return component == null ? null : component.getPackageName();
    }

    /**
     * The assistant component, e.g. "com.example/.AssistService", or null when none is set.
     */
    public static String getVoiceInteractionService(Context context) {
        return readSecure(context, "voice_interaction_service");
    }

    public static String getRecognitionService(Context context) {
        return readSecure(context, "voice_recognition_service");
    }

    public static String getVoiceInteractionPackage(Context context) {
        return packageOf(getVoiceInteractionService(context));
    }

    /**
     * The package of the default assistant app, or null when there is none.
     */
    public static String getAssistantPackage(Context context) {
        return packageOf(readSecure(context, "assistant"));
    }

    public static boolean isCurrentAssistant(Context context) {
        return context.getPackageName().equals(getAssistantPackage(context));
    }

    public static boolean isEnabled(Context context) {
        return isCurrentAssistant(context);
    }

    public static boolean hasDigitalAssistantAccess(Context context) {
        return isCurrentAssistant(context);
    }

    /**
     * The app can run assistant requests itself while it is the assistant.
     */
    public static boolean canChangeAssistant(Context context) {
        return isCurrentAssistant(context);
    }
}
