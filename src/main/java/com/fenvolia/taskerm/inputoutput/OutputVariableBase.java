/*
 * Describes one output variable: an optional prefix name, a base name, a parentheses flag, and an
 * SDK range plus a disabled flag. The range and flag decide whether the variable applies on the
 * running device. getFullName joins prefix and base with an underscore and normalises the result
 * through StringUtils, and getCallName builds on it.
 */
package com.fenvolia.taskerm.inputoutput;

import android.os.Build;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.util.StringUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class OutputVariableBase {
    private boolean disabled;
    private String name;
    private String nameNoSuffix;
    private final boolean parenthesized;
    private final int maxSdk;
    private final int minSdk;

    public final void setName(@Nullable String name2) {
        this.name = name2;
    }

    public final void setDisabled(boolean disabled2) {
        this.disabled = disabled2;
    }

    public final void setNameNoSuffix(@NotNull String nameNoSuffix2) {
        Intrinsics.checkParameterIsNotNull(nameNoSuffix2, "<set-?>");
        this.nameNoSuffix = nameNoSuffix2;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    @NotNull
    public final String getNameNoSuffix() {
        return this.nameNoSuffix;
    }

    public final boolean isParenthesized() {
        return this.parenthesized;
    }

    @NotNull
    public final String getFullName() {
        // With name "wifi" and nameNoSuffix "ssid" the text passed on is "wifi_ssid"; when
        // nullIfEmpty yields null for the name, only "ssid" is passed.
        String prefix = StringUtils.nullIfEmpty(this.name);
        String prefixWithSeparator = prefix != null ? prefix + "_" : "";
        return StringUtils.toVariableName$default(new StringBuilder().append(prefixWithSeparator).append(this.nameNoSuffix).toString(), (String) null, true, false, 5, (Object) null);
    }

    @NotNull
    public final String getCallName() {
        String fullName = getFullName();
        return this.parenthesized ? fullName + "()" : fullName;
    }

    public final boolean isSupported() {
        // Both SDK bounds are inclusive: with minSdk 23 and maxSdk 28, SDK 28 passes and SDK 29
        // fails.
        return !this.disabled && Build.VERSION.SDK_INT >= this.minSdk && Build.VERSION.SDK_INT <= this.maxSdk;
    }

    public OutputVariableBase(@Nullable String name2, @NotNull String nameNoSuffix2, boolean parenthesized2, int minSdk2, int maxSdk2, boolean disabled2) {
        Intrinsics.checkParameterIsNotNull(nameNoSuffix2, "nameNoSuffix");
        this.name = name2;
        this.nameNoSuffix = nameNoSuffix2;
        this.parenthesized = parenthesized2;
        this.minSdk = minSdk2;
        this.maxSdk = maxSdk2;
        this.disabled = disabled2;
    }

    public OutputVariableBase(String name2, String nameNoSuffix2, boolean parenthesized2, int minSdk2, int maxSdk2, boolean disabled2, int mask, DefaultConstructorMarker marker) {
        // Each set bit in mask swaps an argument for its default: 4 gives parenthesized false, 8
        // gives minSdk -1, 16 gives maxSdk Integer.MAX_VALUE and 32 gives disabled false. A mask
        // of 24 thus opens the SDK range to every version while keeping the given flags; name and
        // nameNoSuffix are always taken as passed.
        this(name2, nameNoSuffix2, (mask & 4) != 0 ? false : parenthesized2, (mask & 8) != 0 ? -1 : minSdk2, (mask & 16) != 0 ? Integer.MAX_VALUE : maxSdk2, (mask & 32) != 0 ? false : disabled2);
    }
}
