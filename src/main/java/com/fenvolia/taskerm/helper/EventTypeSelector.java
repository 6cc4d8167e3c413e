/*
 * Key function for the window event stream: it maps a WindowEventInfo to its int event type, which
 * is boxed as an Object when called through Function1.
 */
package com.fenvolia.taskerm.helper;

final class EventTypeSelector extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final EventTypeSelector INSTANCE = new EventTypeSelector();

    EventTypeSelector() {
        super(1);
    }

    public final int getEventType(AccessibilityServiceHelper.WindowEventInfo windowEventInfo) {
        return windowEventInfo.getEventType();
    }

    @Override
    public Object invoke(Object o) {
            return getEventType((AccessibilityServiceHelper.WindowEventInfo) o);
        }
}
