/*
 * Immutable record that links an XML key to a target value class and a key within that class, with
 * all three strings required.
 */
package com.fenvolia.taskerm.spawn;

import kotlin.jvm.internal.Intrinsics;

final class XmlValueMapping {

    private final String xmlKey;
    private final String newValueClass;
    private final String newValueKey;

    public XmlValueMapping(String xmlKey, String newValueClass, String newValueKey) {
        // Each check throws on null before any field is assigned, so a constructed mapping never
        // holds a null string.
        Intrinsics.checkParameterIsNotNull(xmlKey, "xmlKey");
        Intrinsics.checkParameterIsNotNull(newValueClass, "newValueClass");
        Intrinsics.checkParameterIsNotNull(newValueKey, "newValueKey");
        this.xmlKey = xmlKey;
        this.newValueClass = newValueClass;
        this.newValueKey = newValueKey;
    }

    public final String getXmlKey() {
        return xmlKey;
    }

    public final String getNewValueClass() {
        return newValueClass;
    }

    public final String getNewValueKey() {
        return newValueKey;
    }
}
