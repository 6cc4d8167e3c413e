/*
 * Wraps Retrofit's own RxJava call adapter so that each returned Single subscribes on the IO
 * scheduler through RxHelper. For error-aware configs it also turns HTTP errors into
 * HandledApiException. adaptSingle first delegates to the original adapter, then applies the
 * scheduler transformer, then adds an error handler. That handler converts the response's error
 * body into the config's error class using the Retrofit instance's converter. Errors that are not
 * HTTP errors, and HTTP errors without an error body, pass through unchanged.
 */
package com.fenvolia.taskerm.retrofit;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.taskerm.rx.RxHelper;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class ErrorHandlingCallAdapter implements retrofit2.CallAdapter{

    private final ApiClientConfig<?> args;
    private final Retrofit retrofit;
    /**
     * The adapter Retrofit would otherwise have used. responseType and the actual call go through
     * it, so success bodies are parsed as before.
     */
    private final retrofit2.CallAdapter<Single<?>,Single<?>> original;

    public ErrorHandlingCallAdapter(ApiClientConfig<?> args, Retrofit retrofit, retrofit2.CallAdapter<Single<?>,Single<?>> original) {
        this.args = args;
        this.retrofit = retrofit;
        this.original = original;
    }

    @Override
    public Type responseType() {
        return original.responseType();
    }

    @Override
    public Object adapt(retrofit2.Call call) {
        return adaptSingle(call);
    }

    public Single<?> adaptSingle(retrofit2.Call<Single<?>> call) {
        Single result = original.adapt(call).compose((SingleTransformer) SchedulerTransformer.instance);
        if (args instanceof ErrorAwareApiConfig) {
            // A plain ApiClientConfig skips error mapping entirely and gets only the scheduler
            // change.
            result = result.onErrorResumeNext((Function<Throwable, Single<Object>>) it -> {
                final HandledApiException handledError = handleError(this, it);
                // A null result means the error could not be mapped, so the original throwable is
                // re-emitted as is.
                return Single.error((handledError!=null)?handledError:it);
            });
        }
        return  result;
    }

    /**
     * If converting the error body throws, RxJava's resume handling signals that failure to the
     * subscriber instead of a HandledApiException.
     */
    private static HandledApiException handleError(ErrorHandlingCallAdapter errorHandlingCallAdapter, Throwable throwable) throws IOException {
        return errorHandlingCallAdapter.toHandledError(throwable);
    }

    // Converts an HTTP error body into the configured error type and wraps its message.
    private HandledApiException toHandledError(Throwable throwable) throws IOException {
        if (!(throwable instanceof retrofit2.HttpException)) return null;
        if (!(args instanceof ErrorAwareApiConfig)) return null;

        final ApiClientConfig<?> argsLocal = args;
        ErrorAwareApiConfig errorAwareArgs = (argsLocal instanceof ErrorAwareApiConfig) ? (ErrorAwareApiConfig) (argsLocal) : null;
        if (errorAwareArgs!=null) {

            final retrofit2.HttpException httpException = (retrofit2.HttpException) throwable;
            final Response response = httpException.response();
            if (response!=null) {
                final ResponseBody body = response.errorBody();
                if (body != null) {
                    // Uses the converter Retrofit picks for the error class, here Gson from
                    // GsonHolder. This consumes the error body.
                    final Object error = retrofit.responseBodyConverter((Type) errorAwareArgs.getErrorClass(), new Annotation[0]).convert(body);
                    final String message = (String) errorAwareArgs.getErrorMessageGetter().invoke(error);

                    // For example, a 404 whose parsed error has no message becomes code 404 with
                    // "Unknown Error", keeping the HttpException as the cause.
                    return new HandledApiException(httpException.code(), (message!=null)?message: "Unknown Error", throwable);
                }
            }

        }
        return null;
    }

    /**
     * A stateless transformer shared by every adapter through instance.
     */
    static final class SchedulerTransformer<Upstream, Downstream> implements SingleTransformer<Object, Object> {

        private SchedulerTransformer() {
        }
        public final SingleSource<Object> apply(Single<Object> upstream) {
            return scheduleUpstream(upstream);
        }

        public final Single<Object> scheduleUpstream(Single<Object> upstream) {
            Intrinsics.checkParameterIsNotNull(upstream, "upstream");
            return RxHelper.subscribeOnIo(upstream);
        }
        public static final SchedulerTransformer instance = new SchedulerTransformer();
    }
}
