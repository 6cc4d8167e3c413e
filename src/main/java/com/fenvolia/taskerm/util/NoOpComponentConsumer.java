/*
 * A Consumer that accepts a ComponentName and does nothing beyond a null check;
 * startServiceForeground passes its shared INSTANCE as the success handler of an Activity start.
 */
package com.fenvolia.taskerm.util;

import android.content.ComponentName;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

final class NoOpComponentConsumer<T> implements Consumer {
   public static final NoOpComponentConsumer INSTANCE = new NoOpComponentConsumer<>();

   public final void consume(ComponentName it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
   }

   @Override
   public void accept(Object o) {
      consume((ComponentName) o);
   }
}
