package com.fenvolia.taskerm.genericaction;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the error text when digital assistant access is still missing after the settings
 * screen. It is stateless and shared.
 */
final class DigitalAssistantNeededMessage extends Lambda<String> implements Function0<String> {
    public static final DigitalAssistantNeededMessage INSTANCE = new DigitalAssistantNeededMessage();

    DigitalAssistantNeededMessage() {
        super(0);
    }

    @Override
    public String invoke() {
        return describe();
    }

    public final String describe() {
        return "need digital assistant access";
    }
}
