/*
 * Supplies the Logger2 tagged "ExternalTaskerService" that backs the external service's handler
 * and scheduler; the shared INSTANCE is given to LazyKt.lazy, which calls invoke on first access.
 */
package net.ixletro.android.tasker;

import com.fenvolia.taskerm.util.Logger2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class HandlerFactory extends Lambda implements Function0 {
   public static final HandlerFactory INSTANCE;

   static {
      HandlerFactory factory = new HandlerFactory();
      INSTANCE = factory;
   }

   HandlerFactory() {
      super(0);
   }

   public final Logger2 createHandler() {
      return new Logger2("ExternalTaskerService");
   }

   @Override
   public Object invoke() {
      return this.createHandler();
   }
}
