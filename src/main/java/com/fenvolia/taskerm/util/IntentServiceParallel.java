/*
 * Abstract Service base; the shown body only keeps Kotlin reflection metadata for a read-only
 * property named executor whose getter returns an ExecutorService.
 */
package com.fenvolia.taskerm.util;

import android.app.Service;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public abstract class IntentServiceParallel extends Service {

	// Property metadata for the delegated "executor" property
	static final KProperty[] propertyDelegates = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(IntentServiceParallel.class), "executor", "getExecutor()Ljava/util/concurrent/ExecutorService;"))};

}
