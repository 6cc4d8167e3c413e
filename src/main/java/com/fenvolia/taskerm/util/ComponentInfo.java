/*
 * Wraps an Android component name with readable labels that are looked up from the given Context
 * on first use and then kept. Each label getter reads a Kotlin lazy delegate, so a lookup runs on
 * the first request and its result is reused on later calls. The combined label is built from the
 * other two, and toString adds the package and class names after it. The component is fixed at
 * construction and is never replaced.
 */
package com.fenvolia.taskerm.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ComponentInfo {
    // Metadata of the lazily initialized properties, indexed by the getters below
    static final KProperty[] delegatedProperties = {
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ComponentInfo.class), "appName",
                    "getAppName()Ljava/lang/String;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ComponentInfo.class), "serviceName", "getServiceName()Ljava/lang/String;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ComponentInfo.class), "appNameAndServiceName",
                    "getAppNameAndServiceName()Ljava/lang/String;"))};
    private final Context context;
    private final ComponentName component;
    private final PackageManager packageManager;
    /**
     * Label of the application that owns the component's package, found through
     * ContextUtils.getAppName.
     */
    private final Lazy appName$delegate = LazyKt.lazy(new Function0<String>() {
        @Override // kotlin.jvm.functions.Function0
        public final String invoke() {
            return ContextUtils.getAppName(access$getContext(ComponentInfo.this), ComponentInfo.this.getComponent().getPackageName(), null, 2, null);
        }
    });
    /**
     * Label of the component itself, not of its package, so it can differ from appName.
     */
    private final Lazy serviceName$delegate = LazyKt.lazy(new Function0<String>() {
        @Override
        public final String invoke() {
            return ContextUtils.getComponentLabel(ComponentInfo.this.context, ComponentInfo.this.getComponent());
        }
    });
    private final Lazy appNameAndServiceName$delegate = LazyKt.lazy(new Function0<String>() {
        @Override
        public final String invoke() {
            // Intrinsics.areEqual compares with equals and treats two nulls as equal. Matching
            // labels collapse to one, so "Mail" and "Mail" give "Mail" rather than "Mail - Mail".
            if (Intrinsics.areEqual(getAppName(), getServiceName())) {
                return getAppName();
            }
            return getAppName() + " - " + getServiceName();
        }
    });

    /**
     * Both arguments must be non-null: the checks throw before any field is set.
     */
    public ComponentInfo(Context context, ComponentName componentName) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(componentName, "component");
        this.context = context;
        this.component = componentName;
        this.packageManager = this.context.getPackageManager();
    }

    public final ComponentName getComponent() {
        return this.component;
    }

    @Override
    public String toString() {
        // For example, app "Mail" with service "Sync" in package a.b gives "Mail - Sync
        // (a.b/a.b.SyncService)". This reads the combined label, which forces both lookups the
        // first time it runs.
        return getAppNameAndServiceName() + " (" + this.component.getPackageName() + "/" + this.component.getClassName() + ")";
    }

    /**
     * The first call runs the lookup and later calls return the stored string. The same holds for
     * the two getters below.
     */
    public final String getAppName() {
        Lazy lazy = this.appName$delegate;
        KProperty kProperty = delegatedProperties[0];
        return (String) lazy.getValue();
    }

    public final String getServiceName() {
        Lazy lazy = this.serviceName$delegate;
        KProperty kProperty = delegatedProperties[1];
        return (String) lazy.getValue();
    }

    public final String getAppNameAndServiceName() {
        Lazy lazy = this.appNameAndServiceName$delegate;
        KProperty kProperty = delegatedProperties[2];
        return (String) lazy.getValue();
    }

    /**
     * Static accessor that the appName initializer uses to read the private context.
     */
    public static final Context access$getContext(ComponentInfo componentInfo) {
        return componentInfo.context;
    }
}
