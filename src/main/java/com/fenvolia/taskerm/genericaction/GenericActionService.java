/*
 * Base for generic actions that run inside `ServiceGenericAction`. `startRunning` launches that
 * service with its start intent through the foreground-service helper, and the subclass's
 * `execute` does the actual work with the service as its context. When no id is given, each
 * instance gets a random UUID.
 */
package com.fenvolia.taskerm.genericaction;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.fenvolia.taskerm.util.ForegroundServiceKt;
import com.fenvolia.taskerm.util.SimpleResult;

import java.util.UUID;

import io.reactivex.Single;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.CoroutineScope;

public abstract class GenericActionService extends GenericAction<Service> {
   @Override
   public Class<?> getRunnerClass() {
      return ServiceGenericAction.class;
   }

   @Override
   public void startRunning(Context context, Intent startIntent) {
      ForegroundServiceKt.startServiceForeground$default(context, startIntent, 0, true, false, null, 52, null);
   }

   /** The action's work; each subclass overrides it. */
   @Override
   public Single<SimpleResult> execute(Service context, CoroutineScope coroutineScope) throws InterruptedException {
      // Reaching this means a subclass did not override `execute`, and the action fails with an
      // exception naming that subclass.
      throw new UnsupportedOperationException(getClass().getName() + " doesn't implement execute");
   }

   public GenericActionService(String id) {
      super(id);
   }

   // Default-argument constructor: bit 1 of the mask makes a random id
   public GenericActionService(String id, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? UUID.randomUUID().toString() : id);
   }

   public GenericActionService() {
      // Mask 1 ignores the null id and generates a random UUID.
      this(null, 1, null);
   }
}
