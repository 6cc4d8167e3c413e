/*
 * Joins the components picked in the accessibility dialog into the single string stored in the
 * action arg, using AccessibilityServiceUtils.getServicesString.
 */
package com.fenvolia.taskerm.action.system;

import com.fenvolia.taskerm.settings.ComponentNameList;

import io.reactivex.functions.Function;

import java.util.List;

final class ServicesStringMapper implements Function<ComponentNameList, String> {
    public static final ServicesStringMapper INSTANCE = new ServicesStringMapper();

    ServicesStringMapper() {
    }

    @Override
    public final String apply(ComponentNameList componentNameList) {
        return AccessibilityServiceUtils.getServicesString((List) componentNameList);
    }
}
