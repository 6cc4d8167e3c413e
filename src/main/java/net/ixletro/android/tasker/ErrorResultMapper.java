/*
 * Turns any throwable into a Single that succeeds with a SimpleResultError, so a stream failure
 * becomes an ordinary error result; the shared INSTANCE is handed to onErrorResumeNext.
 */
package net.ixletro.android.tasker;

import com.fenvolia.taskerm.util.SimpleResultError;

import io.reactivex.Single;
import io.reactivex.functions.Function;

final class ErrorResultMapper implements Function {
   public static final ErrorResultMapper INSTANCE;

   static {
      ErrorResultMapper mapper = new ErrorResultMapper();
      INSTANCE = mapper;
   }

   public final Single<SimpleResultError> toErrorResult(Throwable throwable) {
      return Single.just(new SimpleResultError(throwable));
   }

   @Override
   public Object apply(Object throwable) {
      return this.toErrorResult((Throwable) throwable);
   }
}
