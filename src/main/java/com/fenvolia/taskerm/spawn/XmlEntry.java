/*
 * Immutable pair of a required string key and an int value; @Keep stops code shrinking from
 * removing or renaming the class.
 */
package com.fenvolia.taskerm.spawn;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
final class XmlEntry {

    private final String key;
    private final int value;

    public XmlEntry(String key, int value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        this.key = key;
        this.value = value;
    }

    public final String getKey() {
        return key;
    }

    public final int getValue() {
        return value;
    }
}
